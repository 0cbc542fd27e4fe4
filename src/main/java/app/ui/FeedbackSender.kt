/*
 * Starts an email for feedback: a SENDTO intent with a fixed recipient and a subject from string
 * resources, announced by a long toast, then opened through a chooser.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.melmetro.visionvpn.R

object FeedbackSender {
  fun sendFeedbackEmail(activity: Activity) {
    val title = activity.getString(R.string.email_title)
    val body = StringBuilder().apply {
      setLength(0)
    }

    // A bare mailto: URI with SENDTO limits matches to email apps, while the recipient and subject
    // travel as extras.
    val intent = Intent(Intent.ACTION_SENDTO)
      .setData(Uri.parse("mailto:"))
      .putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@support.example"))
      .putExtra(Intent.EXTRA_SUBJECT, title)

    safeRunCatching {
      Toast.makeText(
        activity.application,
        R.string.feedback_message,
        Toast.LENGTH_LONG,
      ).show()
    }

    safeRunCatching {
      activity.startActivity(
        Intent.createChooser(intent, title),
      )
    }
  }
}
