package app.permissionui;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * A screen that asks for permissions and keeps whether all of them are granted.
 */
public class PermissionRequestFragment extends Fragment {
    public String[] permissions = new String[0];
    public boolean permissionsGranted;

    /** Reads again whether every requested permission is granted. */
    public void refreshPermissionState() {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        permissionsGranted = granted;
    }
}
