// Stand-in for ImagePicker (not served on Maven Central): told when the camera/gallery chooser
// dialog is dismissed without a choice.
package com.github.dhaval2404.imagepicker.listener;

public interface DismissListener {
    void onDismiss();
}
