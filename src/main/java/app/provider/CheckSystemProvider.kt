/*
 * Detects whether the app runs on an emulator by reading system properties through reflection, and
 * keeps the result in companion-level state. checkEmulator has to run first: it stores the context
 * and sets the flag that getEmulator returns. The lazy instance copies the context and the flag
 * when it is first accessed, so a later checkEmulator call does not change an instance that
 * already exists.
 */
package app.provider

import android.annotation.SuppressLint
import android.content.Context

class CheckSystemProvider(private var context: Context, private var emulator : Boolean) {

    companion object {
        lateinit var context : Context
        private var emulator : Boolean = false

        val instance: CheckSystemProvider by lazy { SingletonHolder.INSTANCE }

        // flag accessors

        fun getEmulator() = emulator

        private fun setEmulator(v: Boolean) {
            emulator = v
        }

        @SuppressLint("PrivateApi")
        fun getSystemProperty(name: String): String {
            // SystemProperties is hidden from the public SDK, so its static get(String) is found
            // by reflection; because the method is static, invoke ignores the class passed as the
            // receiver.
            val systemPropertiesClass = Class.forName("android.os.SystemProperties");
            val getMethod = systemPropertiesClass.getMethod("get", String::class.java);
            val value = getMethod.invoke(systemPropertiesClass, name);
            return value as String;
        }

        // emulator

        fun checkEmulator(context: Context) {
            this.context = context
            var isEmulator = false;

            var hardware: String = getSystemProperty("ro.hardware");
            var qemu: String = getSystemProperty("ro.kernel.qemu");
            var model: String = getSystemProperty("ro.product.model");

            // Any single signal sets the flag: a non-empty ro.kernel.qemu value is enough even
            // when the hardware and the model look like a device.
            isEmulator = (hardware.contains("goldfish") || qemu.length > 0 || model.equals("sdk"));

            setEmulator(isEmulator)
        }

    }

    private object SingletonHolder {
        val INSTANCE: CheckSystemProvider
            get() = try {
                // If checkEmulator never set the lateinit context, this throws, and the exception
                // is rethrown below as IllegalStateException.
                CheckSystemProvider(context, getEmulator())
            } catch (e : UninitializedPropertyAccessException) {
                throw IllegalStateException("CheckSystemProvider.init " + "must be called before referencing the singleton instance")
            }
    }

}
