/*
 * Feeds a list of app entries into a list or grid, one AppView per row. getView reuses a recycled
 * AppView when one is passed in and finds it again through the holder stored as its tag. It then
 * rebinds the view: app, options, icon, title and installed state, and finally a whole-card click
 * listener. The list reference is kept as passed, so later changes to it reach the screen only
 * after the adapter is notified of them.
 */
package com.facebook.adx.store;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class AppAdapter extends BaseAdapter {

    private List<AppMonster> mApps;

    private StoreOptions storeOptions;

    public AppAdapter(List<AppMonster> apps, StoreOptions storeOptions){
        mApps = apps;
        this.storeOptions = storeOptions;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public Object getItem(int position) {
        return mApps.get(position);
    }

    /**
     * The position doubles as the id, so ids stay stable only while the list order does not
     * change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppViewHolder appViewHolder;

        // A new AppView is built only when no view comes in for recycling. Every view this adapter
        // returns carries its holder tag, so the cast in the else branch holds.
        if(convertView == null) {
            convertView = new AppView(parent.getContext());
             appViewHolder = new AppViewHolder(convertView);
            convertView.setTag(appViewHolder);
        }else{
            appViewHolder = (AppViewHolder) convertView.getTag();
        }

        final AppMonster app = mApps.get(position);

        final AppView appView = appViewHolder.appView;
        appView.setApp(app);
        // Options must be set before setAppInstalled, because its not-installed branch reads the
        // accent color from them.
        appView.setStoreOptions(storeOptions);
        appView.loadIcon(app.getIcon());
        appView.setTitle(app.getTitle());
        appView.setAppInstalled(app.isInstalled());
        // The listener is replaced on every bind, so a recycled view always acts on the app at
        // this position. Installed apps are launched by package name (nothing when gone since or
        // without a launcher); the others open their link with ACTION_VIEW.
        appView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(app.isInstalled()){
                    Intent intent = appView.getContext().getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                    if (intent != null) appView.getContext().startActivity(intent);
                }else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(app.getLink()));
                        appView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row view itself, cast to AppView. getView only ever creates rows as AppView, so
     * the cast holds.
     */
    static class AppViewHolder{

        AppView appView;

        public AppViewHolder(View itemView){
            appView = (AppView) itemView;
        }
    }
}
