/*
 * Records which package installed the app, as PackageManager reports it, in companion-level state.
 * checkInstaller stores the context and caches the installer name, getInstaller returns that name,
 * and the lazy instance captures both when it is first accessed. fetchInstallerPackage also reads
 * SignatureProvider.context, so SignatureProvider.init must run before it, or that lateinit access
 * throws.
 */
package app.provider

import android.content.Context

class InstallerProvider(private var context: Context, private var installer : String?) {

    companion object {
        lateinit var context : Context

        private var installer : String? = null

        val instance: InstallerProvider by lazy { InstallerProvider.SingletonHolder.INSTANCE }

        // flag accessors

        fun getInstaller() = installer

        private fun setInstaller(v: String?) {
            installer = v
        }

        fun fetchInstallerPackage(): String? {
            val packageManager = context.packageManager
            val packageName = SignatureProvider.context.packageManager
                .getPackageInfo(SignatureProvider.context.packageName, 0).packageName as String

            // the installer is null when the app was not installed by an installer app or store,
            // e.g. when it was installed manually using "adb install"
            return packageManager.getInstallerPackageName(packageName)
        }

        fun checkInstaller(context: Context) {
            this.context = context

            // A null result is stored as it is, so a null from getInstaller can mean that no
            // installer was reported or that checkInstaller has not been called yet.
            setInstaller(fetchInstallerPackage())
        }

    }

    private object SingletonHolder {
        val INSTANCE: InstallerProvider
            get() = try {
                InstallerProvider(context, getInstaller())
            } catch (e : UninitializedPropertyAccessException) {
                throw IllegalStateException("InstallerProvider.init " + "must be called before referencing the singleton instance")
            }
    }
}
