/*
 * Wraps one shared MediaPlayer that streams audio from a URL. play always restarts looping
 * playback, while playWithPause toggles: the same URL while playing pauses it, and anything else
 * starts fresh. Preparation is asynchronous, so start happens in the prepared callback, which also
 * sets the playing flag and notifies the listener; errors and exceptions clear the flag. After
 * release the player field is null and every method returns at once.
 */
package com.zalterix.guesong.base.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

public class MediaPlayerUtil {
   private MediaPlayer mMediaPlayer;
   /**
    * The callbacks in play and playWithPause call the listener passed to those methods, which
    * shadows this field.
    */
   OnPlayListener onPlayListener;
   /**
    * Set by the prepared callbacks and cleared by errors, pauses and playWithPause completion;
    * playWithPause reads it with mCurrPlayUrl to choose between pausing and restarting.
    */
   private boolean mIsPlaying;
   /**
    * Only playWithPause sets this; play leaves it as it is.
    */
   private String mCurrPlayUrl;

   public void setOnPlayListener(OnPlayListener onPlayListener) {
      this.onPlayListener = onPlayListener;
   }

   /**
    * The player is created once with the singleton; no method here creates a new one.
    */
   private MediaPlayerUtil() {
      mMediaPlayer = new MediaPlayer();
   }

   /**
    * 获取单例对象
    */
   public static MediaPlayerUtil getInstance() {
      return Holder.INSTANCE;
   }

   private static class Holder {
      private static final MediaPlayerUtil INSTANCE = new MediaPlayerUtil();
   }


   public void play(Context context, String url, OnPlayListener onPlayListener) {
      if (mMediaPlayer == null) {
         return;
      }
      try {
         // reset returns the player to idle so a new data source can be set from any state;
         // setDataSource outside idle throws IllegalStateException.
         mMediaPlayer.reset();
         mMediaPlayer.setDataSource(context, Uri.parse(url));
         // prepareAsync returns at once, so start is deferred to onPrepared.
         mMediaPlayer.prepareAsync();
         // With looping on, the completion listener is not called at the normal end of the track.
         mMediaPlayer.setLooping(true);
         mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
               mp.start(); //开始播放
               mIsPlaying = true;
               if (onPlayListener != null) {
                  onPlayListener.onPrepared(mp);
               }
            }
         });
         mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
               if (onPlayListener != null) {
                  onPlayListener.onComplete(mp);
               }
            }

         });
         mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
               mIsPlaying = false;
               if (onPlayListener != null) {
                  onPlayListener.onError(mp);
               }
               // Returning false marks the error as unhandled, so MediaPlayer goes on to call the
               // completion listener.
               return false;
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
         mIsPlaying = false;
         if (onPlayListener != null) {
            onPlayListener.onException(e);
         }
      }
   }


   public void playWithPause(Context context, String url, OnPlayListener onPlayListener) {
      if (mMediaPlayer == null) {
         return;
      }
      try {
         // Example: tapping the same URL twice pauses on the second tap; a different URL, or the
         // same one after completion, error or pause, restarts from the beginning.
         if (TextUtils.equals(mCurrPlayUrl, url) && mIsPlaying) {
            pause();
         } else {
            mCurrPlayUrl = url;
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(context, Uri.parse(url));
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

               @Override
               public void onPrepared(MediaPlayer mp) {
                  mp.start(); //开始播放
                  mIsPlaying = true;
                  if (onPlayListener != null) {
                     onPlayListener.onPrepared(mp);
                  }
               }
            });
            //设置播放结束监听
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

               @Override
               public void onCompletion(MediaPlayer mp) {
                  mIsPlaying = false;
                  if (onPlayListener != null) {
                     onPlayListener.onComplete(mp);
                  }
               }
            });
            //设置播放过程遇到异常的监听
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

               @Override
               public boolean onError(MediaPlayer mp, int what, int extra) {
                  mIsPlaying = false;
                  if (onPlayListener != null) {
                     onPlayListener.onError(mp);
                  }
                  return false;
               }
            });
         }
      } catch (Exception e) {
         e.printStackTrace();
         mIsPlaying = false;
         if (onPlayListener != null) {
            onPlayListener.onException(e);
         }
      }
   }

   public void pause() {
      if (mMediaPlayer == null) {
         return;
      }
      // pause also resets the player to idle, dropping the loaded source, so playback must begin
      // again through play or playWithPause; pauseForResume keeps the position. If nothing is
      // playing, neither the player nor mIsPlaying changes.
      if (mMediaPlayer.isPlaying()) {
         mIsPlaying = false;
         mMediaPlayer.pause();
         mMediaPlayer.reset();
      }
   }

   public void resume() {
      if (mMediaPlayer == null) {
         return;
      }
      // mIsPlaying is left false here, so after pauseForResume and resume, playWithPause on the
      // same URL restarts instead of pausing.
      if (!mMediaPlayer.isPlaying()) {
         mMediaPlayer.start();
      }
   }

   public void pauseForResume() {
      if (mMediaPlayer == null) {
         return;
      }
      if (mMediaPlayer.isPlaying()) {
         mIsPlaying = false;
         mMediaPlayer.pause();
      }
   }

   public void release() {
      if (mMediaPlayer == null) {
         return;
      }
      // stop comes before release; once released, the player frees its native resources and must
      // not be used again.
      mMediaPlayer.stop();
      mMediaPlayer.release();
      mMediaPlayer = null;
   }

   public interface OnPlayListener {
      void onPrepared(MediaPlayer mp);

      void onComplete(MediaPlayer mp);

      void onError(MediaPlayer mp);

      void onException(Exception e);
   }
}
