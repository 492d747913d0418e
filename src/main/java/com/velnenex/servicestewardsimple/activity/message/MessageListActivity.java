/*
 * Hosts the message list in the window's content area and reuses fragments that the fragment
 * manager restored by tag. A back press goes first to a visible fragment that implements
 * OnBackPressedListener, and only otherwise to the default handling.
 */
package com.velnenex.servicestewardsimple.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velnenex.servicestewardsimple.base.BaseActivity;
import com.velnenex.servicestewardsimple.fragment.message.MessageDetailFragment;
import com.velnenex.servicestewardsimple.fragment.message.MessageListFragment;

import java.util.List;

public class MessageListActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MessageListFragment f = (MessageListFragment) getSupportFragmentManager()
				.findFragmentByTag(MessageListFragment.TAG);
		MessageDetailFragment fd = (MessageDetailFragment) getSupportFragmentManager()
				.findFragmentByTag(MessageDetailFragment.TAG);

		// Adds a list fragment only when none was restored, so recreating the activity does not
		// stack a second copy.
		if (f == null) {
			f = MessageListFragment.newInstance();
            getSupportFragmentManager().beginTransaction().
					replace(android.R.id.content, f, MessageListFragment.TAG)
					.commit();
		}
		// Removes a restored detail fragment, so the screen always reopens on the list.
		if (fd != null) {
            getSupportFragmentManager().beginTransaction().remove(fd).commit();
        }



	}


	@Override
	public void onBackPressed() {

		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		boolean isBackPressed = false;
		if (fragmentList != null) {
			for (Fragment fragment : fragmentList) {
				// Only the first visible listener found gets the event, and it replaces the
				// activity's default back action.
				if (fragment instanceof OnBackPressedListener && fragment.isVisible()) {
					((OnBackPressedListener) fragment).onBackPressed();
					isBackPressed = true;
					break;
				}
			}
		}

		if (!isBackPressed) {
			super.onBackPressed();
		}

	}

	/**
	 * Implemented by fragments that take over back presses while they are visible.
	 */
	public interface OnBackPressedListener {
		void onBackPressed();
	}

}
