/*
 * Holds the banner's GlideImageView and gives it a GradientTransformation once, when the holder is
 * built, so rebinding does not set it again.
 */
package cc.manga.www.ui.listadapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.R;
import cc.manga.www.ui.widget.glide.GlideImageView;
import cc.manga.www.ui.widget.glide.GradientTransformation;

public class HomeBannerViewHolder extends RecyclerView.ViewHolder {
    
    public GlideImageView image;

    public HomeBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_banner);
        // Set here once per holder rather than on each bind.
        image.setTransformation(new GradientTransformation());
    }
}
