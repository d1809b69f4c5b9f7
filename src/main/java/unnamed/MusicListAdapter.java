/*
 * Supplies list rows built from Music items, each showing a song name and a cover image. getView
 * reuses recycled row views through a ViewHolder kept in the view's tag. The cover is loaded
 * through Fresco from a Base64-encoded URL, or a fixed device icon is shown when there is no URL.
 * A decode error or a failed load falls back to a placeholder disc image.
 */
package unnamed;

import com.garsavo.app.R;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garsavo.libmedia.bean.Music;

import java.io.IOException;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {
    /**
     * This must be non-null, because getCount, getItem and getView all read it directly.
     */
    List<Music> musics ;
    Context context;
    private LayoutInflater inflater;

    public MusicListAdapter(List<Music> musics, Context context) {
        this.musics = musics;
        inflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Object getItem(int i) {
        return musics.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is used as the id, so an id refers to a slot in the list rather than
        // to a particular song.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // A row is inflated and its children are looked up only when no recycled view is passed
        // in; after that, the tag supplies the holder.
        if(view==null){
            view=inflater.inflate(R.layout.item_local_file,null);
            viewHolder=new ViewHolder();
            viewHolder.title =view.findViewById(R.id.item_local_name);
            viewHolder.image =view.findViewById(R.id.item_local_img);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        // The anonymous listener below needs an effectively final reference to the holder.
        final ViewHolder finalViewHolder = viewHolder;
        // A non-empty URL takes the remote-image path; a null or empty URL takes the else branch
        // and shows the local icon.
        if(musics.get(i).getPicURL()!=null&& !TextUtils.isEmpty(musics.get(i).getPicURL())){
            try {

                // The listener logs the size and quality of the final image, ignores intermediate
                // images, and swaps in the placeholder when loading fails.
                BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        // The method returns early when imageInfo is null, because quality data
                        // cannot be read from it.
                        if (imageInfo == null) {
                            return;
                        }
                        QualityInfo qualityInfo = imageInfo.getQualityInfo();
                        FLog.d(
                                "MusicListAdapter",
                                "Final image received! " +
                                        "Size %d x %d, " +
                                        "Quality level %d, good enough: %s, full quality: %s",
                                imageInfo.getWidth(),
                                imageInfo.getHeight(),
                                qualityInfo.getQuality(),
                                qualityInfo.isOfGoodEnoughQuality(),
                                qualityInfo.isOfFullQuality());
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Fresco loads an app resource from a URI made of "res:/" followed by the
                        // resource id.
                        finalViewHolder.image.setImageURI(Uri.parse("res:/"+R.drawable.placeholder_disk_210));
                    }


                };
                // 图片地址经过编码，需先解码
                ImageRequest request2  = ImageRequestBuilder.newBuilderWithSource(Uri.parse(new String(Base642.decode(musics.get(i).getPicURL())))).build();
                // Passing the controller already on the recycled view lets Fresco reuse it instead
                // of always starting fresh.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(viewHolder.image.getController())
                        .setImageRequest(request2)
                        .setControllerListener(listener)
                        .build();
                viewHolder.image.setController(controller);
            } catch (IOException e) {
                e.printStackTrace();
                // The only checked IOException in the try block comes from decoding the stored
                // URL, so a bad encoding lands here and the placeholder is shown.
                viewHolder.image.setImageURI(Uri.parse("res:/"+R.drawable.placeholder_disk_210));
            }

        }else{
            viewHolder.image.setImageResource(R.drawable.music_device);
        }

        // The title is set on every path, so recycled rows never keep an old song name.
        viewHolder.title.setText(musics.get(i).getSongName());
        return view;
    }
    /**
     * Holds the row's two child views so that each view needs only one lookup.
     */
    class ViewHolder{
        SimpleDraweeView image;
        TextView title;
    }
}
