/*
 * Stand-in for EasyPermissions' AppSettingsDialog: explains why, and opens the app's settings
 * page to grant what was refused for good.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    private final AlertDialog dialog;

    private AppSettingsDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private final AlertDialog.Builder builder;
        /**
         * This stays 0 unless setRequestCode is called; EasyPermissions defaults to 16061.
         */
        private int requestCode;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            builder = new AlertDialog.Builder(activity).setMessage(rationale);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(String text) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(settings, requestCode);
                }
            });
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * The library fills in a default title and button texts; here a dialog built without
         * setTitle and setPositiveButton has no title and no button that opens settings.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(builder.create());
        }
    }
}
