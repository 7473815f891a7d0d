/*
 * Checks one permission two ways: whether it is granted right now, and whether the app's own
 * package info declares it as requested.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {
    public static final PermissionChecker INSTANCE = new PermissionChecker();

    public final boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isPermissionRequested(Context context, String permission) {
        String[] permissions;
        try {
            permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // sneakyThrow always throws. The throw keyword only tells the compiler that this
            // branch ends, so permissions counts as assigned below.
            throw sneakyThrow(e);
        }
        // requestedPermissions is null when the package declares no permissions.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String requested : permissions) {
            // Exact, case-sensitive match against each declared name.
            if (permission.equals(requested)) {
                return true;
            }
        }
        return false;
    }

    // Rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
