/*
 * Holds app-wide settings as static fields: server endpoints, screen size slots, option lists for
 * pickers, and helpers that resolve storage folders and the installed version code. Each endpoint
 * string is built once, at class initialization, by appending a path ending in "?" to URL_BASE, so
 * callers only add query parameters. The storage helpers use external storage when it is mounted
 * and otherwise fall back to the app's internal cache directory. The person-count and age arrays
 * stay null until init() has run.
 */
package com.dravitro.playbadminton.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class ConstantUtil {
	public static String CACHE_PATH_NAME = "playbadminton";
	public static String CACHE_FILE_NAME ="file";
	public static int screenW;
	public static int screenH;
    public static final String KEY="API_KEY_PLACEHOLDER";
    /**
     * Read from the playbadminton.url system property when the class loads. The constants below
     * copy it during that same initialization, so assigning URL_BASE later changes none of them.
     */
    public static  String URL_BASE=System.getProperty("playbadminton.url", "http://www.sportapp.example/api/");
    public static final String SENDCODEURL=URL_BASE+"common/sendcode.ashx?";  //发送验证码
    public static final String YANZHENGURL=URL_BASE+"common/checkcode.ashx?";  //验证验证码
    public static final String SIGNINCOMPLETE=URL_BASE+"user/register.ashx?";  //完善用户信息	
    public static final String UPDATEINFO=URL_BASE+"user/edituserinfo.ashx?";  //编辑用户信息
    public static final String SIGNINURL=URL_BASE+"user/login.ashx?"; //登录
    public static final String MODIFYPASSWORD=URL_BASE+"user/changepassword.ashx?";  //修改密码
    public static final String GETSITES=URL_BASE+"venues/getlist.ashx?";  //获取场地列表
    public static final String PUBLISH=URL_BASE+"activity/publish.ashx?";  //发布组织
    public static final String GETACTIVITY=URL_BASE+"activity/getlist.ashx?";  //查询活动
    public static final String GETACTIVITYDETAIL=URL_BASE+"activity/getdetail.ashx?";  //查询活动详情
    public static final String REPORTACTIVITY=URL_BASE+"activity/report.ashx?";  //举报活动
    public static final String COLLECTACTIVITY=URL_BASE+"activity/operation.ashx?";  //收藏活动
    public static final String GETCOLLECTACTIVITY=URL_BASE+"activity/getcollectionlist.ashx?";  //查询用户收藏的活动
    public static final String GETMYWEEKACTIVITY=URL_BASE+"activity/getregularlist.ashx?";  //查询用户固定的活动
    public static final String GETMYACTIVITY= URL_BASE+"activity/getdisposablelist.ashx?";  //查询用户一次性的活动
    public static final String UPDATEURL=URL_BASE+"common/getversion.ashx?";  //获取最新版本
    public static final String GETQIUSITES=URL_BASE+"venues/getlistbyqiu.ashx?";  //发求球场地
    public static final String UPDATEACTIVITY=URL_BASE+"activity/update.ashx?";  //编辑活动权限
    public static final String GETBAOMINGLIST=URL_BASE+"activity/getbaominglist.ashx?";  //获取用户报名的组织列表 
    public static final String GETBAOMINGLISTBYUSER=URL_BASE+"activity/getlistbyuserbaoming.ashx?";  //获取组织者他人的用户报名列表
    public static final String QIUACTIVITY=URL_BASE+"qiuactivity/publish.ashx?";  //发布求球
    public static final String GETQIUINGLIST=URL_BASE+"qiuactivity/getlistbyvenues.ashx?";  //获取可发布求球的场地
    public static final String GETZUZHILISTBYUSER=URL_BASE+"activity/getlistbyuser.ashx?";  //获取组织者的活动列表
    public static final String BAOMING=URL_BASE+"activity/baoming.ashx?";  //报名活动
    public static final String GETMYQIUINGLIST=URL_BASE+"qiuactivity/getlistbyuser.ashx?";  //获取用户的求球列表
    public static final String CANCELBAOMING=URL_BASE+"activity/cancelbaoming.ashx?";  //退出报名
    public static final String YAOQINGURL=URL_BASE+"qiuactivity/invite.ashx?";  //邀请其他人
    public static final String CANCELQIU=URL_BASE+"qiuactivity/cancel.ashx?";  //取消求球
    
	/**
	 * Returns the "playbadminton" folder at the root of external storage when it is mounted,
	 * creating it with a single mkdir whose result is not checked. Otherwise it returns the
	 * internal cache directory.
	 */
	public static String getCachePath(Context context){
		String path=null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File dir=new File(Environment.getExternalStorageDirectory().getPath()+"/"+CACHE_PATH_NAME);
			if(!dir.exists()){
				dir.mkdir();
			}
			path=dir.getPath();
		}
		else{
			path=context.getCacheDir().getPath();
		}
		return path;
	}
	/**
	 * Builds the "file" subfolder under getCachePath's external folder. When storage is not
	 * mounted it returns the bare internal cache directory, which is the same path getCachePath
	 * gives, with no subfolder.
	 */
	public static String getFileCachePath(Context context){
		String path=null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File dir=new File(getCachePath(context)+"/"+CACHE_FILE_NAME);
			if(!dir.exists()){
				dir.mkdir();
			}
			path=dir.getPath();
		}
		else{
			path=context.getCacheDir().getPath();
		}
		return path;
	}
	public static String getAppFilePath(Context context){
		
		return context.getExternalFilesDir(null).getPath();
	}
	
    public static String WEIXIN="";  //微信账户
    public static String[] percounlimits;  //人数限制
    public static String[] agelimits;  //年龄限制
    public static void init(){
    	// Fills the picker arrays. percounlimits[0] is the no-limit entry and index i above 0
    	// holds i, so percounlimits[37] is "37". agelimits maps index i to age i+20, so
    	// agelimits[5] is "25" and the last index, 40, is "60".
    	percounlimits=new String[101];
    	agelimits=new String[41];
    	percounlimits[0]="不限";
    	for(int i=1;i<=100;i++){
    		percounlimits[i]=String.valueOf(i);
    	}
    	for(int i=0;i<=40;i++){
    		agelimits[i]=String.valueOf(i+20);
    	}
    }
    
    public static float roundPix=5;  //角的大小
    public static String[] items= {
		"小于3个月", "3个月到1年之间", "1年到2年之间", "大于2年"
	};  //球龄选项
    
    public static String[] qiulings={    		
    		"不限",
    		"小于3个月",
    		"大于3个月",
    		"小于1年",
    		"大于1年",
    		"小于2年",
    		"大于2年"
    	};  //求球报名等级
    public static String[] times={"周末","不限","工作日晚上","工作日白天"};  //时间段
    public static String[] types={
    		"不做说明",
    		"竞技单打",
    		"竞技双打",
    		"打球出汗",
    		"学习提高",
    		"一起练球"
    	};
    public static String[] sexs={	"不限","男","女"};  //性别
    /**
     * Reads this package's versionCode from the PackageManager. If the package cannot be found,
     * the error is printed and 0 is returned.
     */
    public static int getAppVersion(Context context) {
		int version=0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return version;
	}
}
