/*
 * Holds four float edge values: top, right, bottom and left. Constructors fill one, two or four
 * values, and the int overloads cast to float. Setters return this for chaining, and the Int
 * getters truncate each value to an int.
 */
package com.welvirex.administrator.zdesapp.model;

/**
 * 边缘
 */
public class YYREdges {

    private float mtop = 0;

    private float mright = 0;

    private float mbottom = 0;

    private float mleft = 0;

    public YYREdges() {
    }

    /**
     * The literal 0 is an int, so this calls the int constructor, giving all four edges 0.
     */
    public static YYREdges Zero() {
        return new YYREdges(0);
    }

    public YYREdges(float topAndbottomAndleftAndright) {
        this.mtop = topAndbottomAndleftAndright;
        this.mbottom = topAndbottomAndleftAndright;
        this.mleft = topAndbottomAndleftAndright;
        this.mright = topAndbottomAndleftAndright;
    }

    /**
     * Two values follow vertical-then-horizontal order: YYREdges(4f, 8f) gives top and bottom 4,
     * left and right 8.
     */
    public YYREdges(float topAndbottom, float leftAndright) {
        this.mtop = topAndbottom;
        this.mbottom = topAndbottom;
        this.mleft = leftAndright;
        this.mright = leftAndright;
    }

    /**
     * Arguments run clockwise from the top (top, right, bottom, left), even though the assignments
     * are written in another order.
     */
    public YYREdges(float top, float right, float bottom, float left) {
        this.mtop = top;
        this.mbottom = bottom;
        this.mleft = left;
        this.mright = right;
    }

    /**
     * Integer arguments select these overloads over the float ones and are then widened by the
     * cast; ints beyond 2^24 may round as floats.
     */
    public YYREdges(int topAndbottomAndleftAndright) {
        this.mtop = (float) topAndbottomAndleftAndright;
        this.mbottom = (float) topAndbottomAndleftAndright;
        this.mleft = (float) topAndbottomAndleftAndright;
        this.mright = (float) topAndbottomAndleftAndright;
    }

    public YYREdges(int topAndbottom, int leftAndright) {
        this.mtop = (float) topAndbottom;
        this.mbottom = (float) topAndbottom;
        this.mleft = (float) leftAndright;
        this.mright = (float) leftAndright;
    }

    public YYREdges(int top, int right, int bottom, int left) {
        this.mtop = (float) top;
        this.mbottom = (float) bottom;
        this.mleft = (float) left;
        this.mright = (float) right;
    }

    public float getTop() {
        return mtop;
    }

    public int getTopInt() {
        // intValue truncates toward zero, so 2.7 gives 2 and -2.7 gives -2; the other Int getters
        // behave the same.
        return Float.valueOf(mtop).intValue();
    }

    public YYREdges setTop(float mtop) {
        this.mtop = mtop;
        return this;
    }

    public float getBottom() {
        return mbottom;
    }

    public int getBottomInt() {
        return Float.valueOf(mbottom).intValue();
    }

    public YYREdges setBottom(float mbottom) {
        this.mbottom = mbottom;
        return this;
    }

    public float getLeft() {
        return mleft;
    }

    public int getLeftInt() {
        return Float.valueOf(mleft).intValue();
    }

    public YYREdges setLeft(float mleft) {
        this.mleft = mleft;
        return this;
    }

    public float getRight() {
        return mright;
    }

    public int getRightInt() {
        return Float.valueOf(mright).intValue();
    }

    public YYREdges setRight(float mright) {
        this.mright = mright;
        return this;
    }

}
