/*
 * Resolves what VideoFullscreenActivity should play from the source, title and starting position
 * given at construction. getCurrPlayAuth does one of three things: reports that playback cannot
 * start, plays the source directly, or requests a play credential for the source and forwards it
 * to the view. The starting position travels unchanged into whichever play call the view receives.
 */
package com.sollenia.train.present;

import com.sollenia.train.net.NetApi;
import com.sollenia.train.ui.VideoFullscreenActivity;

import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class VideoFullscreenPresent extends BasePresent<VideoFullscreenActivity>{

    private final String mUrl;
    private final String title;
    private final int playProgress;

    public VideoFullscreenPresent(String url, String title, int playProgress) {
        mUrl = url;
        this.title = title;
        this.playProgress = playProgress;
    }

    public void getCurrPlayAuth() {
        // Both conditions must hold to stop here; otherwise the source checks below run.
        if(!CleanLeakUtils.isSupportPlayer() && ProConfig.DEBUG){
            //设备不支持播放器
            getV().onPlayError(new NetError("该手机芯片暂无法支持播放", NetError.OtherError));
            return;
        }

        //获取播放源
        if(CleanLeakUtils.isPlayUrlPath(mUrl)){
            // Sources that CleanLeakUtils.isPlayUrlPath accepts play without any server call.
            getV().playLocalSource(playProgress, mUrl);
        }else {
            // Any other source is sent to the play-auth request, and the returned string reaches
            // the view together with the original source and position.
            NetApi.getTrainService().getPlayAuth(mUrl)
                    .compose(XApi.<DataResponse<String>>getScheduler())
                    .compose(XApi.<DataResponse<String>>getApiTransformer())
                    .compose(getV().<DataResponse<String>>bindToLifecycle())
                    .subscribe(new ApiSubcriber<DataResponse<String>>() {
                        @Override
                        public void onFailure(NetError error) {
                            // The server's error is discarded and replaced with a fixed OtherError
                            // message, so every failure here reaches the view with the same text.
                            getV().onPlayError(new NetError("视频无法播放", NetError.OtherError));
                        }

                        @Override
                        public void onNext(DataResponse<String> listDataResponse) {
                            getV().playAuthInfo(playProgress, mUrl, listDataResponse.data);
                        }
                    });
        }
    }

    public String getTitle() {
        return title;
    }
}
