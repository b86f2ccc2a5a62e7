/*
 * Lists the outcome of a bulk save, failed photos first and then saved ones. Each row shows a
 * thumbnail, a status icon and either the error message or a success label. Tapping a saved row
 * opens the file through a chooser of image viewers, while failed rows ignore taps.
 */
package com.torvibex.squaredroid.features.save

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.core.arch.CoreApp
import com.torvibex.squaredroid.R
import com.torvibex.squaredroid.features.start.ShareReceiverActivity
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import java.io.File

@SuppressLint("NotifyDataSetChanged")
class BulkSaveResultsRecyclerViewAdapter(
    private val successUris: List<Uri>,
    private val errorUris: List<Uri>,
    private val errors: List<String>
) : RecyclerView.Adapter<BulkSaveResultsRecyclerViewAdapter.BulkListViewHolder>() {
    /**
     * Failed Uris come first, so a row's position doubles as the index into errors. E.g. with 2
     * failures and 3 successes, rows 0 and 1 read errors[0] and errors[1], and rows 2 to 4 are
     * successes.
     */
    private var uris: MutableList<Uri> = mutableListOf()

    init {
        uris.addAll(errorUris)
        uris.addAll(successUris)

        notifyDataSetChanged()
    }

    override fun getItemCount() = uris.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulkListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bulk_save_result, parent, false)
        return BulkListViewHolder(view)
    }

    private fun open(context: Context, filePath: String) {
        val componentName = ComponentName(context.packageName, ShareReceiverActivity::class.java.name)

        // Turns the raw file path into a content Uri under the app's FileProvider authority, which
        // the read grant below then applies to.
        val uri: Uri = FileProvider.getUriForFile(
            CoreApp.get(),
            context.getString(R.string.file_provider_authority),
            File(filePath)
        )

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val chooserIntent = Intent.createChooser(intent, context.getString(R.string.save_open_from_results))
        // NEW_TASK is needed when starting an activity from a context that is not an activity.
        // Added to the chooser's own flags, which carry the read grant on to the chosen viewer.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // Keep the app's own share receiver out of the chooser
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(componentName))
        }

        context.startActivity(chooserIntent)
    }

    override fun onBindViewHolder(holder: BulkListViewHolder, position: Int) {
        val uri = uris[position]
        // Membership in errorUris, not position, decides the row's state.
        val isError = errorUris.contains(uri)

        val image = holder.image
        // Coil loads the image asynchronously into the view, scaled to fit; every row gets a
        // thumbnail request, failed ones included.
        Coil.imageLoader(image.context)
                .enqueue(ImageRequest.Builder(image.context).data(uri)
                    .target(image)
                    .crossfade(true)
                    .scale(Scale.FIT)
                    .build()
                )

        holder.label.text = if (isError) errors[position] else holder.itemView.context.getString(R.string.bulk_successfully_saved)
        holder.statusMark.setImageResource(if (isError) R.drawable.ic_error_24 else R.drawable.ic_success_24)
        holder.itemView.setOnClickListener {
            if (isError) {
                return@setOnClickListener
            }
            // Expects a Uri with a path, such as one from Uri.fromFile; a Uri without a path
            // throws at the !!.
            open(holder.itemView.context, uri.path!!)
        }
    }

    class BulkListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val image: ImageView = v.findViewById(R.id.image)
        val label: TextView = v.findViewById(R.id.image_label)
        val statusMark: ImageView = v.findViewById(R.id.status_mark)
    }
}
