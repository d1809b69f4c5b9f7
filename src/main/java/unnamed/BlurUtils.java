/*
 * Produces a blurred, downsampled Drawable from a Bitmap. The bitmap is re-encoded as JPEG,
 * decoded again at a reduced sample size, blurred with the RenderScript intrinsic blur and wrapped
 * in a BitmapDrawable. The static decode options and media-store constants are set up once, when
 * the class loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片模糊处理的一个工具类
 *
 */
public class BlurUtils {

    // 加载一张全屏图片优化
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private static final BitmapFactory.Options thumbOptions = new BitmapFactory.Options();
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    private static String[] albumColumns;

    static{
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory of
        // decoded images; dithering is turned off for both option sets.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inDither = false;
        thumbOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        thumbOptions.inDither = false;
        albumColumns = new String[]{"_id", "album_art", "album", "numsongs", "artist"};
    }

    public static Drawable blurBitmap(Bitmap bitmap, Context context, int inSam){
        RenderScript rs = RenderScript.create(context);

        BitmapFactory.Options ops = new BitmapFactory.Options();
        // A sample size of 4 decodes a 1080x1920 image as 270x480, so the blur runs on one
        // sixteenth of the pixels.
        ops.inSampleSize = inSam;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The JPEG round trip is what lets the decoder apply inSampleSize; quality 100 keeps
        // compression loss low, but JPEG drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,os);
        byte[] bs = os.toByteArray();

        ByteArrayInputStream bais = new ByteArrayInputStream(bs);

        Bitmap overlay = BitmapFactory.decodeStream(bais,null,ops);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(rs, overlay);
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur instrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The radius is measured in pixels of the sampled bitmap; the intrinsic accepts values
        // above 0 and up to 25.
        instrinsic.setRadius(8);
        instrinsic.setInput(input);
        instrinsic.forEach(output);
        // Copy script result into bitmap
        output.copyTo(overlay);
        // The native RenderScript objects are released only after the blurred pixels have been
        // copied into overlay; the caller's bitmap is not modified.
        input.destroy();
        output.destroy();
        instrinsic.destroy();
        rs.destroy();
        return new BitmapDrawable(context.getResources(),overlay);

    }

}
