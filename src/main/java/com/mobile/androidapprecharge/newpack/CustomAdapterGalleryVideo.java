package com.mobile.androidapprecharge.newpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.androidapprecharge.R;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import java.util.ArrayList;

/**
 * Rows with a title and an embedded YouTube player. Binding a row cues its video without starting
 * playback.
 */
public class CustomAdapterGalleryVideo
		extends
			RecyclerView.Adapter<CustomAdapterGalleryVideo.MyViewHolder> {
	private LayoutInflater inflater;
	/**
	 * This list is static and shared by all instances, so the last constructor call wins.
	 */
	public static ArrayList<YoutubeVideo> editModelArrayList;
	public FragmentGalleryVideo fragmentGalleryVideo;
	Context ctx;

	public CustomAdapterGalleryVideo(Context ctx,
			ArrayList<YoutubeVideo> editModelArrayList,
			FragmentGalleryVideo fragmentGalleryVideo) {
		inflater = LayoutInflater.from(ctx);
		this.ctx = ctx;
		this.editModelArrayList = editModelArrayList;
		this.fragmentGalleryVideo = fragmentGalleryVideo;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.gallery_rv_video, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder,
			final int position) {
		// Set the title of the video
		holder.textViewTitle.setText(editModelArrayList.get(position).getTitle());

		// Hide the custom play button and show the player view
		holder.playButton.setVisibility(View.GONE);
		// Because the play button is set to GONE here, onPlayButtonClick runs only if something
		// later makes the button visible again.
		holder.youTubePlayerView.setVisibility(View.VISIBLE);

		// Initialize the YouTubePlayerView once per holder and cue the video (without starting playback)
		if (holder.youTubePlayer != null) {
			holder.youTubePlayer.cueVideo(editModelArrayList.get(position).getVideoId(), 0);
		} else if (!holder.playerInitialized) {
			holder.playerInitialized = true;
			holder.youTubePlayerView.initialize(initializedYouTubePlayer -> initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
				@Override
				public void onReady() {
					holder.youTubePlayer = initializedYouTubePlayer;
					int current = holder.getAdapterPosition();
					if (current != RecyclerView.NO_POSITION) {
						initializedYouTubePlayer.cueVideo(editModelArrayList.get(current).getVideoId(), 0);
					}
				}
			}), true);
		}

		// Set up the custom play button click listener
		holder.playButton.setOnClickListener(view -> onPlayButtonClick(holder, position, view));

	}

	// Method to cue video on ready
	private void cueVideoOnReady(int position, YouTubePlayer initializedYouTubePlayer) {
		// The listener is added inside the initialize callback, so cueVideo runs only after the
		// player reports ready. The position is the one captured when the row was bound. The 0 is
		// the start offset in seconds, so the video is cued from the beginning.
		initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
			@Override
			public void onReady() {
				// Cue the video with the video ID (no playback yet)
				initializedYouTubePlayer.cueVideo(editModelArrayList.get(position).getVideoId(), 0);
			}
		});
	}

	// Method to handle play button click
	private void onPlayButtonClick(MyViewHolder holder, int position, View view) {
		holder.youTubePlayerView.setVisibility(View.VISIBLE);  // Show the YouTubePlayerView
		holder.playButton.setVisibility(View.GONE);  // Hide the custom play button

		// Now initialize the YouTubePlayer and load the video
		holder.youTubePlayerView.initialize(initializedYouTubePlayer -> loadVideoOnReady(position, initializedYouTubePlayer), true);
	}

	// Method to load video on ready
	private void loadVideoOnReady(int position, YouTubePlayer initializedYouTubePlayer) {
		// loadVideo starts playback from 0 seconds. The pause call that follows leaves the video
		// loaded but stopped, which matches the cue-only state set at bind time.
		initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
			@Override
			public void onReady() {
				// Load the video, then pause it
				initializedYouTubePlayer.loadVideo(editModelArrayList.get(position).getVideoId(), 0);
				initializedYouTubePlayer.pause();
			}
		});
	}


	@Override
	public int getItemCount() {
		return editModelArrayList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView textViewTitle;
		YouTubePlayerView youTubePlayerView;
		ImageView playButton;
		YouTubePlayer youTubePlayer;
		boolean playerInitialized;
		public MyViewHolder(View itemView) {
			super(itemView);
			textViewTitle = itemView.findViewById(R.id.textViewTitle);
			youTubePlayerView = itemView.findViewById(R.id.youtube_view);
			playButton = itemView.findViewById(R.id.btnPlay);
		}
	}

}
