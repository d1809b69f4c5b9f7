package app.garsavo.com.commonlibrary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavo.app.R;
import com.garsavo.app.music.MusicActivity;

/**
 * Bottom bar while the room plays its AUX input: there is nothing to step through, so it only
 * names the source.
 */
public class BottomControlAUX extends Fragment {
    private final MusicActivity activity;

    public BottomControlAUX() {
        this(null);
    }

    public BottomControlAUX(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_bottom_fm, null);
        ((TextView) view.findViewById(R.id.fm_bottom_name)).setText(getString(R.string.music_local_aux));
        view.findViewById(R.id.fm_bottom_next).setVisibility(View.GONE);
        view.findViewById(R.id.fm_bottom_previous).setVisibility(View.GONE);
        return view;
    }
}
