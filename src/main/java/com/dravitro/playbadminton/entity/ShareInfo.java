/*
 * Carries the data for one share action: a type code, text, thumbnail URL, page URL, label,
 * content and a fixed default image resource. Instances are filled through one of the constructors
 * or through the setters, and only getShareWords supplies a fallback value.
 */
package com.dravitro.playbadminton.entity;

import android.text.TextUtils;

import com.dravitro.playbadminton.R;

public class ShareInfo{
    
    /**
     * Type codes 0 to 3 for shareType; setShareType does not check that a value falls in this
     * range.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_IMG = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_VIDEO = 3;
    
    private int shareType = TYPE_NORMAL;
    
    private final int shareDefImageId = R.drawable.ic_launcher;//分享默认图标
    private  String shareWords;//分享默认文字
    private  String shareThumb;//图片缩略图Url（网络图片Ur）
    private  String shareLabel;//分享的标题
    private  String shareUrl ;//分享的网页地址
    private  String shareContent;//分享的文章内容
    public ShareInfo(){
    	
    }

    /**
     * Leaves shareContent and shareLabel null.
     */
    public ShareInfo(int type, String words, String thumb, String url){
    	shareWords = words;
    	shareThumb = thumb;
    	shareUrl = url;
    	shareType = type;
    }
    
    public ShareInfo(int type,String title,String content,String thumb,String url,
    		String label){
    	// The title argument is stored as shareWords, so getShareWords returns it.
    	shareWords = title; 
    	shareContent = content;
    	shareThumb = thumb;
    	shareUrl = url;
    	shareType = type;
    	shareLabel = label;
    }

    public int getShareType(){
        return shareType;
    }
    
    public void setShareType(int shareType){
        this.shareType = shareType;
    }
    
    public String getShareWords(){
    	// TextUtils.isEmpty is true for null or "", so missing text is replaced with the fixed
    	// default and written back into the field; later calls then return that default without
    	// checking again.
    	if(TextUtils.isEmpty(shareWords)) shareWords="去哪打羽毛球"; 
        return shareWords;
    }
    
    public void setShareWords(String shareWords) {
        this.shareWords = shareWords;
    }
    
    public String getShareThumb() {
        return shareThumb;
     }

    public void setShareThumb(String shareThumb) {
        this.shareThumb = shareThumb;
    }
    
    public String getShareUrl() {
        return shareUrl;
    }
    
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareDefImageId(){
        return shareDefImageId;
    }

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareLabel() {
		return shareLabel;
	}

	public void setShareLabel(String shareLabel) {
		this.shareLabel = shareLabel;
	}
}
