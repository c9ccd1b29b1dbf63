package com.allania.emoji.english.theme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.j;
import com.allania.emoji.english.Model.ThemeModels;
import com.allania.emoji.english.base.ListItem;
import com.allania.emoji.english.holders.NativeAdViewHolder;
import com.allania.emoji.english.holders.ThemeViewHolder;
import com.allania.emoji.english.keyboard.R;

import f.s;
import f.t.h_2;
import f.y.c.l;
import f.y.c.p;
import f.y.d.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Flattens themes into a list of theme rows and native ad slots. Every view type int used here is
 * a ViewType ordinal.
 */
public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ads reported back by the holders, keyed by the position each holder passes in. Binding reads
     * this map by adapter position.
     */
    private final HashMap<Integer, j> nativeAds;
    private String nativeAdId;
    private ArrayList<ListItem> items;

    private l<? super ThemeModels, s> onThemeClick;

    public ThemeAdapter(String nativeAdId, l<? super ThemeModels, s> onThemeClick) {
        i_2.b(nativeAdId, "nativeAdId");
        i_2.b(onThemeClick, "onThemeClick");
        this.nativeAdId = nativeAdId;
        this.onThemeClick = onThemeClick;
        this.items = new ArrayList<>();
        this.nativeAds = new HashMap<>();
    }


    @Override
    public int getItemCount() {
        ArrayList<ListItem> arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        if (arrayList != null) {
            return arrayList.size();
        }
        i_2.a();
        throw null;
    }


    /**
     * Rebuilds the whole list and redraws it. Only items is cleared, so nativeAds keeps its
     * entries under their old positions. A null themes list leaves the adapter empty.
     */
    public final void setThemes(boolean showAds, ArrayList<ThemeModels> themes) {
        this.items.clear();

        int index = 0;
        if (themes != null) {
            Iterator<ThemeModels> iterator = themes.iterator();
            while (iterator.hasNext()) {
                // index only turns negative after wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    h_2.b();
                    throw null;
                }
                ThemeModels item = iterator.next();
                // Ad slots go before the theme at index 2 and every fourth one after index 4
                if (showAds) {
                    // With eight themes the rows are T0 T1 Ad T2 T3 T4 T5 Ad T6 T7, ten in all.
                    // The ads sit before theme indexes 2 and 6 but at adapter positions 2 and 7.
                    if (index == 2) {
                        // Ad slots start empty and receive their ad at bind time from nativeAds.
                        items.add(new NativeAdItem(null));
                    } else if (index > 4 && ((index - 2) % 4) == 0) {
                        items.add(new NativeAdItem(null));
                    }
                }
                items.add(new ThemeItem(item));
                index++;
            }
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Any view type other than REAL_ITEM is reported as NATIVE_AD.
        return (this.items.get(position).getViewType() == ViewType.REAL_ITEM.ordinal() ? ViewType.REAL_ITEM : ViewType.NATIVE_AD).ordinal();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        i_2.b(parent, "parent");
        // Every view type other than REAL_ITEM gets a native ad holder.
        if (viewType == ViewType.REAL_ITEM.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
            i_2.a(view, "v");
            return new ThemeViewHolder(view, onThemeClick);
        }

        View packItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_admob_native_ad, parent, false);
        i_2.a(packItemView, "packItemView");
        // The first callback records an ad under a position, and the second removes the entry for
        // a position.
        return new NativeAdViewHolder(packItemView, nativeAdId, new p<j, Integer, s>() {

            public final void store(j nativeAd, int position) {
                i_2.b(nativeAd, "nativeAd");
                nativeAds.put(Integer.valueOf(position), nativeAd);
            }

            @Override
            public s a(j jVar, Integer num) {
                store(jVar, num.intValue());
                return s.a;
            }
        }, new l<Integer, s>() {

            public final void remove(int position) {
                nativeAds.remove(Integer.valueOf(position));
            }

            @Override
            public s a(Integer num) {
                remove(num.intValue());
                return s.a;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        i_2.b(holder, "holder");

        ListItem item = this.items.get(position);
        i_2.a(item, "itemsList.get(position)");
        ListItem listItem = item;
        // Sets the ad stored for this position, or null when none has been stored yet.
        if (listItem instanceof NativeAdItem) {
            ((NativeAdItem) listItem).setNativeAd(nativeAds.get(Integer.valueOf(position)));
        }
        // The cast inside bind relies on this row's view type having chosen the matching holder in
        // onCreateViewHolder.
        listItem.bind(holder, position);
    }

    /**
     * Returns the live map, so changes made through it reach binding.
     */
    public final HashMap<Integer, j> getNativeAds() {
        return this.nativeAds;
    }

    /**
     * The ordinals are the view type ints. Reordering the constants changes every use together,
     * because all uses go through ordinal().
     */
    public enum ViewType {
        NATIVE_AD,
        REAL_ITEM
    }


    private static final class NativeAdItem extends ListItem {
        private j nativeAd;

        public NativeAdItem(j nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public int getViewType() {
            return ViewType.NATIVE_AD.ordinal();
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
           i_2.b(holder, "holder");
            ((NativeAdViewHolder) holder).bind(nativeAd, position);
        }

        public final void setNativeAd(j nativeAd) {
            this.nativeAd = nativeAd;
        }
    }

    private static final class ThemeItem extends ListItem {
        private ThemeModels theme;

        public ThemeItem(ThemeModels theme) {
            this.theme = theme;
        }

        @Override
        public int getViewType() {
            return ViewType.REAL_ITEM.ordinal();
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
            i_2.b(holder, "holder");
            ((ThemeViewHolder) holder).bind(this.theme, position);
        }
    }
}
