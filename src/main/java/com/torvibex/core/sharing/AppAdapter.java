/*
 * Feeds a list of resolved activities to a list view and shows each entry's icon and label as
 * loaded through the package manager. The caller's list is kept by reference, so its order when
 * rows are bound is the order on screen.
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

import com.torvibex.core.R;

import java.util.List;

public class AppAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ResolveInfo> appInfoList;
    private PackageManager pm;

    public AppAdapter(Context context, List<ResolveInfo> apps) {
        this.inflater = LayoutInflater.from(context);
        this.appInfoList = apps;
        pm = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return appInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return appInfoList.get(i);
    }

    /**
     * The position doubles as the id, so ids stay stable only while the list is unchanged.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Recycled rows reuse the ViewHolder stored in the view's tag and skip the view lookups. Icon
     * and label are still reloaded on every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResolveInfo appInfo = appInfoList.get(position);
        ViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_app_chooser, parent, false);
            holder.appIcon = view.findViewById(R.id.app_icon);
            holder.appTitle = view.findViewById(R.id.app_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.appIcon.setImageDrawable(appInfo.loadIcon(pm));
        holder.appTitle.setText(appInfo.loadLabel(pm));
        return view;
    }

    private static class ViewHolder {

        public ImageView appIcon;
        public TextView appTitle;
    }
}
