/*
 * Runs the runtime permission flow for a fragment, using the host activity from getActivity() for
 * every check, request, preference and dialog. checkPermissions either requests the missing
 * permissions or, when the flag stored for the first listed permission is 1, shows a settings
 * dialog. onRequestPermissionsResult, for request code 0, stores that flag after a denial and
 * shows the dialog, or calls requestPermissonSuccess when all are granted. In this dialog the
 * negative button always finishes the host activity.
 */
package com.velnenex.servicestewardsimple.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.velnenex.servicestewardsimple.R;
import com.velnenex.servicestewardsimple.ServiceApp;
import com.velnenex.servicestewardsimple.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckPermissionsFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {
   /**
    * Holds the last dialog built by showDialogByPermissonType. onPause dismisses it and clears it.
    */
   protected Dialog dialog;
   private final int PERMISSON_REQUESTCODE = 0;//权限请求码
   /**
    * Flag values kept per permission type. ONE skips the system request in favour of the settings
    * dialog.
    */
   private final String ZERO = "0";
   private final String ONE = "1";
   /**
    * Result slot of checkPermissonType. An unmatched permission gets the key from the previous
    * call.
    */
   private String permissonType = "";

   protected abstract String[] getNeedDangerousPermissons();

   protected abstract void requestPermissonSuccess();

   @Override
   public void onPause() {
      super.onPause();
      // Closes any shown permission dialog when the fragment is paused.
      if (dialog != null) {
         dialog.dismiss();
         dialog = null;
      }
   }

   /**
    * 超过23 需要动态判断权限
    * @param permissions android.permission.***
    */
   protected void checkPermissions(@NonNull String... permissions) {
      // Before API 23, permissions are granted at install time, so success is reported directly.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         List<String> needRequestPermissonList = findDeniedPermissions(permissions);//检测所缺少的权限
         // With nothing missing, the flow ends in requestPermissonSuccess.
         if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
            // True means an earlier plain denial of the first missing permission, so the stored
            // flag, that of permissions[0], is reset to "0".
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), needRequestPermissonList.get(0)); //选择了禁止不再询问 showRationale: false
            if (showRationale) {
               SharedPreferencesUtil.putString(getActivity(), checkPermissonType(permissions[0]), ZERO);
            }
            // A missing flag reads as ZERO, so the first check with missing permissions goes to
            // the system request.
            if (SharedPreferencesUtil.getString(getActivity(), checkPermissonType(permissions[0]), ZERO).equals(ONE)) {
               showDialogByPermissonType(permissions);
            } else {
               //开始请求权限
               ActivityCompat.requestPermissions(getActivity(), needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE);
            }
         } else {
            //权限已经都通过了，可以将程序继续打开了
            requestPermissonSuccess();
         }
      } else {
         requestPermissonSuccess();
      }
   }

   /**
    * Keeps the input order of the permissions that the host activity has not been granted.
    */
   private List<String> findDeniedPermissions(String[] permissions) {
      List<String> needRequestPermissonList = new ArrayList<String>();
      for (String perm : permissions) {
         if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissonList.add(perm);
         }
      }
      return needRequestPermissonList;
   }

   /**
    * 检测是否所有的权限都已经授权
    */
   private boolean verifyPermissions(int[] grantResults) {
      // An empty array yields true. The caller returns before this on zero length.
      for (int result : grantResults) {
         if (result != PackageManager.PERMISSION_GRANTED) {
            return false;
         }
      }
      return true;
   }

   /**
    * 系统请求权限回调
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Acts only on request code 0, the code used by checkPermissions.
      if (requestCode == PERMISSON_REQUESTCODE) {
         // An interrupted request yields empty arrays, and nothing is stored or shown then.
         if (grantResults.length == 0) {
            return;
         }

         if (!verifyPermissions(grantResults)) {//未全部授权, 弹框提示
            // No rationale for the first denied permission means never ask again (a granted one
            // shows none either); "1" sends later checks to the settings dialog.
            int denied = 0;
            // Safe to index because verifyPermissions found a non-granted entry. For example,
            // results granted, granted, denied give denied = 2.
            while (grantResults[denied] == PackageManager.PERMISSION_GRANTED) {
               denied++;
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[denied])) {//选择了禁止不再询问
               // Stored under the key of permissions[0], whichever entry was denied.
               SharedPreferencesUtil.putString(getActivity(), checkPermissonType(permissions[0]), ONE);
            }
            showDialogByPermissonType(permissions);
         } else {//请求权限成功
            requestPermissonSuccess();
         }
      }
   }

   /**
    * Only permissions[0] chooses the message. The four handled permissions each have their own
    * string.
    */
   protected void showDialogByPermissonType(String[] permissions) {
      if (permissions[0].equals(Manifest.permission.CAMERA)) {
         dialog = createPermissonDialog(getActivity(), R.string.common_permisson_camera);

      } else if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
         dialog = createPermissonDialog(getActivity(), R.string.common_permisson_phone);

      } else if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
         dialog = createPermissonDialog(getActivity(), R.string.common_permisson_storage);
      } else if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
         dialog = createPermissonDialog(getActivity(), R.string.common_permisson_location);
      }
      if (dialog != null) {
         dialog.show();
      }
   }

   /**
    * 创建系统设置弹框
    */
   private Dialog createPermissonDialog(@NonNull final Activity activity, @StringRes int msgId) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(R.string.common_request_permisson);
      builder.setMessage(msgId);
      // Finishes the host activity, not just the dialog, wherever the fragment is shown.
      builder.setNegativeButton(R.string.common_exit, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
         }
      });
      builder.setPositiveButton(R.string.common_setting, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            startAppSettings(activity);
         }
      });
      // Not cancelable, so only the two buttons close it.
      builder.setCancelable(false);
      return builder.create();
   }

   /**
    * 启动当前应用设置页面
    */
   private static void startAppSettings(@NonNull Activity activity) {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // The package: URI built from the application's package name opens this app's details page.
      intent.setData(Uri.parse("package:" + ServiceApp.getInstance().getPackageName()));
      activity.startActivity(intent);
   }

   /**
    * Maps a permission to its preference key: camera, location, storage or phone.
    */
   private String checkPermissonType(String permissson) {
      if (permissson.equals(Manifest.permission.CAMERA)) {
         permissonType = "camera";
      } else if (permissson.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
         permissonType = "location";
      } else if (permissson.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
         permissonType = "storage";
      } else if (permissson.equals(Manifest.permission.READ_PHONE_STATE)) {
         permissonType = "phone";
      }
      return permissonType;
   }
}
