/*
 * Holds a 3x3 float matrix as nine values in row-major order, as the layout in invert shows, and
 * computes the inverse of a matrix holding only scale and translation.
 */
package com.brivetro.teacher.Utils;

public class Matrix3 {

    private float[] matrix;

    public Matrix3() {
        this.matrix = new float[9];
    }
    public Matrix3 copy() {
        return new Matrix3(this.getMatrix());
    }
    public Matrix3(float[] matrix) {
        this();
        this.setMatrix(matrix);
    }
    /**
     * Returns a fresh array, so callers cannot change this matrix through it.
     */
    public float[] getMatrix() {
        float[] m = new float[9];
        System.arraycopy(this.matrix, 0, m, 0, 9);
        return m;
    }
    /**
     * Copies matrix.length entries from index 0; more than nine throws
     * ArrayIndexOutOfBoundsException, and fewer leave the remaining entries unchanged.
     */
    public void setMatrix(float[] matrix) {
        int length = matrix.length;
        for (int i = 0; i < length; i++) {
            this.matrix[i] = matrix[i];
        }
    }
    public Matrix3 invert() {
        // Inverts an affine matrix that holds only scale and translation elements.
        //  a c tx
        //  b d ty
        //  0 0 1
        float[] temp = this.copy().getMatrix();

        // Example: scale 2 and tx 10 give scale 0.5 and tx -10/2 = -5, since x' = 2x + 10 inverts
        // to x = 0.5x' - 5; a zero scale yields infinite entries, because float division does not
        // throw.
        float n = temp[0];
        float d = temp[4];

        temp[0] = 1.0f / n;
        temp[1] = 0;
        temp[2] = -1 * (this.matrix[2] / n);

        temp[3] = 0;
        temp[4] = 1.0f / d;
        temp[5] = -1 * (this.matrix[5] / d);

        temp[6] = 0;
        temp[7] = 0;
        temp[8] = 1;

        return new Matrix3(temp);
    }

}
