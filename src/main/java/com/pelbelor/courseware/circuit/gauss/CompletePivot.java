/*
 * Solves a square linear system by Gaussian elimination with complete pivoting. Each step swaps a
 * row and a column to move the largest-magnitude remaining coefficient onto the diagonal. Column
 * swaps reorder the unknowns, so rootOrder records which original unknown sits in each column.
 * Back substitution then writes each result to the unknown's original index.
 */
package com.pelbelor.courseware.circuit.gauss;

public class CompletePivot extends Gauss {
    /**
     * rootOrder[c] is the original index of the unknown now in column c; it starts as the
     * identity.
     */
    private int[] rootOrder;

    public CompletePivot(double[][] A) {
        super(A);
        rootOrder = new int[n];
        for (int i = 0; i < n; i++) {
            rootOrder[i] = i;
        }
    }


    /**
     * 回代法，只针对本子类有效
     */
    private void backSubstitution() {
        root = new double[n];
        for (int row = n - 1; row >= 0; row--) {
            for (int k = n - 1; k > row; k--) {
                augmentedMatrix[row][n] = augmentedMatrix[row][n] - augmentedMatrix[row][k] * root[rootOrder[k]];
            }
            // E.g. after columns 0 and 2 swap, rootOrder is {2,1,0}, so the value solved at row 0
            // goes to root[2].
            root[rootOrder[row]] = augmentedMatrix[row][n] / augmentedMatrix[row][row];
        }
    }

    /**
     * 交换两列
     */
    private void colSwap(int colSmall, int colBig) {
        for (int i = 0; i < n; i++) {
            // Every row is swapped, since a column swap must move whole columns; the constant
            // column n is never chosen because the pivot search stops at n-1.
            valueSwap(i, colSmall, i, colBig);
        }
        int temp = rootOrder[colSmall];
        rootOrder[colSmall] = rootOrder[colBig];
        rootOrder[colBig] = temp;
    }


    /**
     * 完全主元素法
     * 针对增广矩阵augmentedMatrix进行主元素交换
     **/
    private void completePivoting(int startElim) {
        double max = Math.abs(augmentedMatrix[startElim][startElim]);
        int row = startElim;
        int col = startElim;
        int pivotA = row;
        int pivotB = col;
        for (row = startElim; row < n; row++) {
            for (col = startElim; col < n; col++) {
                if (Math.abs(augmentedMatrix[row][col]) > max){
                    max = Math.abs(augmentedMatrix[row][col]);
                    pivotA = row;
                    pivotB = col;
                }

            }
        }
        rowSwap(startElim, pivotA);//交换行
        colSwap(startElim, pivotB);//交换列

    }


    /**
     * 求解并返回结果
     **/
    public double[] getRoot() {
        // The matrix is changed in place, so each call starts from the state earlier calls left.
        for (int k = 0; k < n - 1; k++) {
            completePivoting(k);//交换行列
            elimination(k);//初等行变换，消元
        }
        setSolution();
        if (1 == solution) {
            backSubstitution();//回代求解
        } else if (0 == solution) {
            System.out.println("方程组无解！！！line:37\t" + this.getClass().getSimpleName());
        } else if (-1 == solution) {
            System.out.println("方程组有无穷解！！！line:39\t" + this.getClass().getSimpleName());
        }
        return root;
    }

}
