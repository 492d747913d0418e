package com.velnenex.servicestewardsimple;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnenex.servicestewardsimple.activity.company.OwnedCompanyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 17: the owned companies, from the order page's company view. */
public class OwnedCompanyTest extends AppTest {

    private static final String COMPANY = "南京安居家电服务有限公司";

    @Test
    public void companyViewOpensTheUsersCompanies() throws Exception {
        MainActivity main = login();
        assertEquals(COMPANY, ((TextView) main.findViewById(R.id.order_tv_company)).getText().toString());
        idle();
        click(main, R.id.order_tv_company);
        OwnedCompanyActivity owned = next(main, OwnedCompanyActivity.class);

        RecyclerView list = (RecyclerView) owned.findViewById(R.id.owned_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(COMPANY, ((TextView) list.getChildAt(0).findViewById(R.id.owned_tv_company)).getText().toString());
    }
}
