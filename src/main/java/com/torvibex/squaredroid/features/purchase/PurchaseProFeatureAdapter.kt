/*
 * Shows the Pro feature list in a RecyclerView, binding each ProFeature by position into an
 * inflated row with its icon, its text and a Pro marker.
 */
package com.torvibex.squaredroid.features.purchase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.squaredroid.R

internal class PurchaseProFeatureAdapter(
    private val context: Context,
    private val features: List<ProFeature>
) : RecyclerView.Adapter<PurchaseProFeatureAdapter.ProFeatureViewHolder>() {
    override fun getItemCount(): Int = features.size

    override fun onBindViewHolder(holder: ProFeatureViewHolder, position: Int) {
        val proFeature = features[position]
        holder.featureBackground.setImageResource(proFeature.iconRes)
        holder.featureText.setText(proFeature.textRes)
        // GONE rather than INVISIBLE, so rows for features open to everyone leave no gap where the
        // marker would be. The value is set on every bind because recycled rows keep the previous
        // item's state.
        holder.pro.visibility = if (proFeature.isProOnly) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProFeatureViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_pro_feature,
            parent,
            false)
        return ProFeatureViewHolder(itemView)
    }

    class ProFeatureViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val featureBackground: ImageView = v.findViewById(R.id.background)
        val featureText: TextView = v.findViewById(R.id.text)
        val pro: TextView = v.findViewById(R.id.pro)
    }

}
