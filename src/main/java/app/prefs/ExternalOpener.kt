package app.prefs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/** Opens a receipt link (print / PDF URL of an AEPS transaction) in the app that views it. */
class ExternalOpener {

    companion object {
        fun open(context: Context, url: String) {
            if (url.isBlank() || url == "null") {
                Toast.makeText(context, "Link not available", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "No app found to open the link", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
