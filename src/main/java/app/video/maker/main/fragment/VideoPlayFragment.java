/*
 * Sets up a TextureVideoView's player when the view is created and ties it to the fragment's
 * lifecycle: it starts in onResume, pauses in onPause and is released with the view. The arguments
 * must carry key_video_path and key_type_play_video, since requireArguments throws when the
 * fragment has none.
 */
package app.video.maker.main.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanviza.videophotomaker.R;
import com.lanviza.videophotomaker.slideshow.baselibs.view.TextureVideoView;

import java.io.IOException;

/**
 * Plays the video at the argument key_video_path. Mode 0 (key_type_play_video) loops it, any
 * other mode plays it once.
 */
public class VideoPlayFragment extends Fragment {
    public static int playMode;

    public TextureVideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_play, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playMode = requireArguments().getInt("key_type_play_video");
        videoView = view.findViewById(R.id.video_view);
        videoView.initPlayer();
        // A source that cannot be opened or prepared is only logged; prepared then stays false
        // from initPlayer, so play in onResume does nothing.
        try {
            videoView.mediaPlayer.setDataSource(requireArguments().getString("key_video_path"));
            videoView.isDataSourceSpecified = true;
            videoView.prepare();
        } catch (IOException e) {
            Log.e(TextureVideoView.TAG, "cannot play the video", e);
        }
        // Looping is set after prepare either way; in mode 0 MediaPlayer does not report
        // completion, so state never reaches 5.
        videoView.setLooping(playMode == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.play();
    }

    @Override
    public void onPause() {
        // Only a playing player is paused, which keeps pause off a player that never started; 4 is
        // TextureVideoView's paused state.
        if (videoView.mediaPlayer.isPlaying()) {
            videoView.mediaPlayer.pause();
            videoView.state = 4;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // A released player cannot be used again, so onResume must not run on this view
        // afterwards; 3 marks it stopped.
        videoView.mediaPlayer.release();
        videoView.state = 3;
        super.onDestroyView();
    }

    /**
     * Back on the share screen leaves it.
     */
    public void handleBackPressed() {
        requireActivity().finish();
    }
}
