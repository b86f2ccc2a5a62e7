/*
 * Adapts a list of ResolveInfo entries to one row per entry, each showing the app's icon and label
 * as loaded from the PackageManager. Rows are inflated once and then recycled through a ViewHolder
 * stored in the row's tag.
 */
package com.torvibex.core.sharing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.squaredroid.R;

import java.util.List;

public class SharingAppsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private PackageManager pm;

    /**
     * Stored as passed, not copied; getCount and getItem read it directly, so it must not be null.
     */
    private List<ResolveInfo> appInfoList;

    public SharingAppsAdapter(Context context, List<ResolveInfo> appInfoList) {
        this.inflater = LayoutInflater.from(context);
        this.appInfoList = appInfoList;
        this.pm = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return appInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated and its child views are cached in a ViewHolder tag. A recycled row
        // reuses that tag and skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_app_chooser, parent, false);
            holder.appIcon = convertView.findViewById(R.id.app_icon);
            holder.appTitle = convertView.findViewById(R.id.app_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ResolveInfo info = appInfoList.get(position);
        // Icon and label are loaded from the PackageManager on every bind, recycled rows included,
        // because nothing here caches them per app.
        holder.appIcon.setImageDrawable(info.loadIcon(pm));
        holder.appTitle.setText(info.loadLabel(pm));

        return convertView;
    }

    private static class ViewHolder {
        public ImageView appIcon;
        public TextView appTitle;
    }
}
