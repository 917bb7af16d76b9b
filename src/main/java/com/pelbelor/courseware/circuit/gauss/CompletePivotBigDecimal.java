/*
 * Arbitrary-precision counterpart of complete pivoting, using the same row-and-column pivot
 * search, elimination and rootOrder bookkeeping on BigDecimal values through GaussBigDecimal.
 * Subtraction and multiplication are exact, and each division goes through BigDecimalUtil.div.
 */
package com.pelbelor.courseware.circuit.gauss;

import com.pelbelor.courseware.circuit.utils.BigDecimalUtil;

import java.math.BigDecimal;

public class CompletePivotBigDecimal extends GaussBigDecimal {
    /**
     * Original index of the unknown held in each column; final because only its entries are
     * swapped.
     */
    private final int[] rootOrder;

    public CompletePivotBigDecimal(BigDecimal[][] A) {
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
        root = new BigDecimal[n];
        for (int row = n - 1; row >= 0; row--) {
            for (int k = n - 1; k > row; k--) {
                augmentedMatrix[row][n] = augmentedMatrix[row][n].subtract(augmentedMatrix[row][k].multiply(root[rootOrder[k]]));
            }
            // Stored at the unknown's original position, which undoes the column swaps.
            root[rootOrder[row]] = BigDecimalUtil.div(augmentedMatrix[row][n] , augmentedMatrix[row][row]);
        }
    }

    /**
     * 交换两列
     */
    private void colSwap(int colSmall, int colBig) {
        for (int i = 0; i < n; i++) {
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
        // Magnitudes are compared as doubles, so pivot choice has double precision while
        // arithmetic stays in BigDecimal. Values equal as doubles count as a tie, and the first
        // one found wins.
        double max = Math.abs(augmentedMatrix[startElim][startElim].doubleValue());
        int row = startElim;
        int col = startElim;
        int pivotA = row;
        int pivotB = col;
        for (row = startElim; row < n; row++) {
            for (col = startElim; col < n; col++) {
                if (Math.abs(augmentedMatrix[row][col].doubleValue()) > max){
                    max = Math.abs(augmentedMatrix[row][col].doubleValue());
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
    public BigDecimal[] getRoot() {
        // Each pass pivots and then clears column k below the diagonal; the last column needs no
        // pass because no rows lie beneath it.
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
