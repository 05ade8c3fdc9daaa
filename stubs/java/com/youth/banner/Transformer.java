// Stand-in for banner 1.x's Transformer: names the page animations; the stand-in Banner does not animate.
package com.youth.banner;

public enum Transformer { Default, ZoomOutSlide }
