// Stand-in for Umeng social's SocializeEntity: only a parameter type of SnsPostListener.onComplete.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
