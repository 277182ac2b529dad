package com.pritabex.dashcamconnected.network.downloader;

import com.pritabex.dashcamconnected.network.listener.IRequestListener;

import java.net.URL;

public class Request {
    public static final int PRIORITY_LOW = 1;// 낮은 우선순위의 다운로드 스레드
    public static final int PRIORITY_NORMAL = 5;// 일반 우선순위의 다운로드 스레드
    public static final int PRIORITY_HIGH = 10;// 높은 우선순위의 다운로드 스레드

    /**
     * state starts at 0 (STATE_NONE), the int default, until it is changed.
     */
    public static final int STATE_NONE = 0;// 요청 전 또는 요청 중
    public static final int STATE_SUCCESS = 1;// 요청 성공
    /**
     * The numbering matters: shouldStopDownloading treats every value from STATE_PAUSED up,
     * including all failure codes from 100, as a reason to stop.
     */
    public static final int STATE_PAUSED = 2;// 요청 중에 중지명령(pause()) 수신(STATE_SUCCESS 보다 큰 값)
    public static final int STATE_CANCELED = 3;// 요청 중에 취소명령(cancel()) 수신
    public static final int STATE_FAILURE = 100;        // 요청 실패
    public static final int STATE_FAILURE_INVALID_REQUEST = 101;            // 유효하지 않은 요청
    public static final int STATE_FAILURE_CONNECTION = 102;            // 연결 실패(네트워크 오류)
    public static final int STATE_FAILURE_IOEXCEPTION = 103;


    public int state;
    public IRequestListener listener;

    public URL url;               // 요청 URL

    public Object result;         // 요청 처리된 결과(주로 path값)


    public Request(URL url, IRequestListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void cancel() {
        state = STATE_CANCELED;
    }

    /**
     * 해당 요청에 대한 파일 확장자를 반환한다.
     *
     * @return : 해당 요청과 관련된 파일의 확장자
     */
    public String getUrlExtension() {
        String urlStr = url.toString();
        int lastDotIdx = urlStr.lastIndexOf('.');

        // With no dot the result is empty; "…/clip.avi" gives "avi".
        if (lastDotIdx < 0) return "";

        String extension = urlStr.substring(lastDotIdx + 1);

        // Five or more characters are cut to three, e.g. "mpeg2" becomes "mpe"; four or fewer are
        // kept whole.
        if (extension.length() > 4) extension = extension.substring(0, 3);

        return extension;
    }

    public boolean isHandling(Object obj) {
        return false;
    }

    public void pause() {
        state = STATE_PAUSED;
    }

    public boolean shouldStopDownloading() {
        return state >= STATE_PAUSED;
    }

    public boolean checkNetworkState(boolean llMode) {
        return false;
    }
}
