// Stand-in for the Aliyun player's ErrorInfo: the stand-in player never fails, so it carries nothing.
package com.aliyun.player.bean;

public class ErrorInfo {
}
