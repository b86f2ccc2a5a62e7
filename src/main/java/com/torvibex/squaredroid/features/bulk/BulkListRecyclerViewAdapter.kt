/*
 * Shows the bulk list's images as numbered tiles in a RecyclerView. Each image is loaded
 * asynchronously with Coil, and tile and remove-button taps go to an optional listener. setUris
 * replaces the whole list and redraws every row, so labels, positions and counts passed with edit
 * clicks match the current list.
 */
package com.torvibex.squaredroid.features.bulk

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale

import com.torvibex.squaredroid.R

class BulkListRecyclerViewAdapter : RecyclerView.Adapter<BulkListRecyclerViewAdapter.BulkListViewHolder>() {

    var listener: OnBulkItemListener? = null

    /**
     * Replaced as a whole by setUris and never changed in place here; starts empty, so no rows
     * show before the first call.
     */
    private var uris: List<Uri> = ArrayList()

    override fun getItemCount(): Int {
        return uris.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUris(uris: List<Uri>) {
        this.uris = uris
        // A full redraw is used because labels depend on position, so removing one image renumbers
        // every later row.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BulkListViewHolder, position: Int) {
        val uri = uris[position]

        val imageLoader = Coil.imageLoader(holder.image.context)
        val request = ImageRequest.Builder(holder.image.context)
            .data(uri)
            .target(holder.image)
            .crossfade(true)
            .scale(Scale.FIT)
            .build()
        imageLoader.enqueue(request)
        // Labels are one-based: the item at position 0 shows as photo 1.
        holder.label.text = holder.itemView.context.getString(R.string.photo_number, position + 1)

        holder.itemView.setOnClickListener {
            // The listener is read at click time, so one set after binding still receives the tap;
            // the position is passed one-based, together with the current item count.
            listener?.onEditClicked(uri, position + 1, itemCount)
        }
        holder.removeButton.setOnClickListener {
            listener?.onRemoveClicked(uri)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulkListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bulk_edit, parent, false)
        return BulkListViewHolder(view)
    }

    class BulkListViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val image: ImageView = v.findViewById(R.id.image)
        val label: TextView = v.findViewById(R.id.image_number_label)
        val removeButton: ImageView = v.findViewById(R.id.remove_image_button)
    }
}
