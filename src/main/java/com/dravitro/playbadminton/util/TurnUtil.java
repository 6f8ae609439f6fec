/*
 * Starts activities with an optional Bundle, optional network check, optional result request and
 * optional finish of the caller. Every successful start applies the push-left transition, and
 * finish applies the push-right one. The context is cast to Activity for finish, result requests
 * and transitions.
 */
package com.dravitro.playbadminton.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dravitro.playbadminton.R;

public class TurnUtil {
	
	
	/**
	 * Passes ignoreNet as true, so this overload never checks the network.
	 */
	public static void enter(Context context,Class<?> cls,Bundle bundle,boolean isFinish){
		enter(context, cls, bundle, isFinish, true);
	}
	
	/**
	 * When ignoreNet is false and the device is offline, only a toast is shown. A null context or
	 * class does nothing. With isFinish set, the caller is finished after the new activity starts.
	 */
	public static void enter(Context context,Class<?> cls,Bundle bundle,boolean isFinish,boolean ignoreNet){
		
		if(!ignoreNet && !NetUtil.isNetworkConnected(context)){
			showneterror(context);
		}
		else if(context!=null && cls!=null){
			Intent intent = new Intent(context, cls);
			if(bundle != null)
				intent.putExtras(bundle);
			context.startActivity(intent);
			if(isFinish){
				((Activity)context).finish();
			}
			showEnterAni(context);
		}	
	
	}
	
	/**
	 * Has no null checks; the given intent is started as-is once the network check passes.
	 */
	public static void enter(Context context,Intent intent,boolean ignoreNet){
		
		if(!ignoreNet && !NetUtil.isNetworkConnected(context)){
			showneterror(context);
		}
		else{
			context.startActivity(intent);
			showEnterAni(context);
		}	
	
	}
	
	/**
	 * Unlike the other overloads, being offline here does nothing silently, with no toast.
	 */
	public static void enter(Context context,Class<?> cls,Bundle bundle,int requestCode,boolean ignoreNet){		
		if(ignoreNet || NetUtil.isNetworkConnected(context)){
			if(context!=null && cls!=null){
				Intent intent = new Intent(context, cls);
				if(bundle != null)
					intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent,requestCode);
				showEnterAni(context);
			}	
		}
	}
	
	/**
	 * isReturn is unboxed, so null throws. isFinish only applies on the non-result path, because a
	 * result request keeps the caller alive.
	 */
	public static void enter(Context context,Class<?> cls,Bundle bundle,Boolean isReturn,
			int code,boolean isFinish,boolean ignoreNet){
		
		if(!ignoreNet && !NetUtil.isNetworkConnected(context)){
			showneterror(context);
		}
		else if(context!=null && cls!=null){
				Intent intent = new Intent(context, cls);
				if(bundle != null)
					intent.putExtras(bundle);
				if(isReturn){
					((Activity) context).startActivityForResult(intent,code);
				}
				else{
					context.startActivity(intent);
					if(isFinish)
						((Activity)context).finish();
				}
				showEnterAni(context);
			}	
		}
	
	
	/**
	 * Same flow as the class-based overload, but with a prebuilt intent, which is skipped when
	 * null.
	 */
	public static void enter(Context context,Intent intent,Boolean isReturn,
			int code,boolean isFinish,boolean ignoreNet){
		
		if(!ignoreNet && !NetUtil.isNetworkConnected(context)){
			showneterror(context);
		}
		else if(context!=null && intent!=null){			
				if(isReturn){
					((Activity) context).startActivityForResult(intent,code);
				}
				else{
					context.startActivity(intent);
					if(isFinish)
						((Activity)context).finish();
				}
				showEnterAni(context);
			}	
		}
		
		
private static void showneterror(Context context){
		
		Toast.makeText(context, "您的网络未连接，请先连接您的网络！", Toast.LENGTH_SHORT)
				.show();
	}
	
	/**
	 * The transition is overridden right after finish so that the closing uses the push-right
	 * animation.
	 */
	public static void finish(Context context){
		((Activity)context).finish();
		showFinishAni(context);
	}
	
	public static void showEnterAni(Context mContext){
		((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public static void showFinishAni(Context mContext){
		((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
}
