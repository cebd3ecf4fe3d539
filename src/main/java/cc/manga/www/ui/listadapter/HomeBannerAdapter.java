/*
 * Feeds banner entries to the youth banner widget: it inflates a banner item for each holder and
 * loads the entry's image URI into it.
 */
package cc.manga.www.ui.listadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.manga.www.R;
import cc.manga.www.util.UriUtils;

import cc.manga.www.data.entity.Banner;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<Banner, HomeBannerViewHolder> {

    public HomeBannerAdapter(List<Banner> data) {
        super(data);
    }

    @Override
    public void onBindView(HomeBannerViewHolder holder, Banner data, int position, int size) {
        // The image URL is passed through UriUtils.toUri before being set on the GlideImageView.
        holder.image.setImageURI(UriUtils.toUri(data.getImage()));
    }

    @Override
    public HomeBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the banner widget attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false);
        HomeBannerViewHolder holder = new HomeBannerViewHolder(view);
        return holder;
    }
}
