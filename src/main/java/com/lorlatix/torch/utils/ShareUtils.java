/*
 * Opens the ShareSDK one-key share menu with a title, a link and a fixed image URL.
 */
package com.lorlatix.torch.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {

    public static void showShare(Context context,String str) {
            try {
                    ShareSDK.initSDK(context);
            } catch (Exception e) {
                    e.printStackTrace();
            }
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // A string holding && is read as title&&url: "Intro&&page" gives title "E成长-Intro" and
            // url "page", and anything after a second && is ignored. Otherwise the whole string,
            // even null, becomes the url.
            if(str !=null && str.contains("&&")){
                    String[] s = str.split("&&", -1);
                    oks.setTitle("E成长-"+s[0]);
                    oks.setUrl(s[1]);
            }else{
                    oks.setTitle("E成长");
                    oks.setUrl(str);
            }
            oks.setImageUrl("http://203.0.113.10:8080/torch.api/file/homePage/ecz.png");
            // 启动分享菜单
            oks.show(context);
    }


}
