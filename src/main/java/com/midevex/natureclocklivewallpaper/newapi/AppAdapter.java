/*
 * Binds a list of AppInfo entries into a RecyclerView. onCreateViewHolder inflates an item, fixes
 * its width to a quarter of the screen and sizes its image, and onBindViewHolder fills in the
 * name, the label and an image loaded by Glide. The adapter keeps a reference to the list it is
 * given rather than a copy, and the screen size is fixed when the adapter is constructed.
 */
package com.midevex.natureclocklivewallpaper.newapi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midevex.natureclocklivewallpaper.R;

import java.util.ArrayList;

/**
 * Shows the apps of the "More Apps" list: image, name and label, each item a quarter of the
 * screen wide.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {
    private Context context;
    private ArrayList<AppInfo> apps;
    private int screenWidth, screenHeight;

    public AppAdapter(Context context, ArrayList<AppInfo> apps, int screenWidth, int screenHeight) {
        this.context = context;
        this.apps = apps;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, label;

        AppViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.app_image);
            name = itemView.findViewById(R.id.app_name);
            label = itemView.findViewById(R.id.app_label);
        }
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
        // Integer division: a 1080 px wide screen gives 270 px items, so four fit across.
        view.getLayoutParams().width = screenWidth / 4;
        AppViewHolder holder = new AppViewHolder(view);
        // The image is square, a fifth of the screen width, and never taller than a sixth of it.
        int side = Math.min(screenWidth / 5, screenHeight / 6);
        // On a 1080x1920 screen the side is min(216, 320) = 216 px, so on a tall screen the width
        // term decides.
        holder.image.getLayoutParams().width = side;
        holder.image.getLayoutParams().height = side;
        return holder;
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppInfo app = apps.get(position);
        holder.name.setText(app.getAppName());
        holder.label.setText(app.getLabel());
        // The stub drawable shows while loading and also when the load fails; a recycled holder's
        // ImageView gets a new request here, and Glide puts it in place of the earlier one.
        Glide.with(context).load(app.getImgUrl()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
