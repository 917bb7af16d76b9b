/*
 * BigDecimal twin of Gauss, with the same augmented matrix, column elimination, row swap and
 * rank-based setting of solution. Subclasses drive these steps in the same order.
 */
package com.pelbelor.courseware.circuit.gauss;

import com.pelbelor.courseware.circuit.utils.BigDecimalUtil;

import java.math.BigDecimal;

public class GaussBigDecimal {
    protected BigDecimal[][] augmentedMatrix;
    protected BigDecimal[] root;
    protected int n;

    protected int solution = 1;

    /**
     * arraycopy copies references, but BigDecimal is immutable and updates replace entries, so A
     * keeps its values.
     */
    public GaussBigDecimal(BigDecimal[][] A){
        this.n = A.length;
        this.augmentedMatrix = new BigDecimal[n][n + 1];
        for(int i = 0; i < n; i++){
            //构造增广矩阵
            System.arraycopy(A[i], 0, augmentedMatrix[i], 0, n + 1);
        }
    }

    /**
     *  高斯消元过程
     **/
    protected void elimination(int startElim){
        BigDecimal factor;
        for(int row = startElim + 1; row < n; row++){
            // The quotient's precision depends on BigDecimalUtil.div.
            factor = BigDecimalUtil.div(augmentedMatrix[row][startElim] , augmentedMatrix[startElim][startElim]);
            for(int col = startElim + 1; col <= n; col++){
                augmentedMatrix[row][col] = augmentedMatrix[row][col].subtract(augmentedMatrix[startElim][col].multiply(factor));
            }
        }
    }

    /**
     * 与列主元方法中的行交换不同，完全主元的行列交换需要个交换数组对应完成
     * 利用通用的行交换代码就可以完成
     */
    protected void rowSwap(int rowA, int rowB){
        for(int i = rowA; i <= n; i++){
            valueSwap(rowA, i, rowB, i);
        }
    }


    /**
     * 无解及无穷解的判定
     * */
    protected void setSolution(){
        // Walks up from the last row while rows have only zero coefficients from the diagonal on.
        // Each such row lowers the coefficient rank, and lowers the augmented rank only if its
        // constant is zero too. E.g. for n=3, a last row of 0 = 5 gives ranks 2 and 3, so solution
        // is 0; a constant of 0 gives both 2, below 3, so -1.
        int i = n - 1;
        int original = n;
        int expand = n;
        while(i >= 0){//自底向上检查全零系数行
            int j = i;
            boolean zeroRow = true;
            while(j < n){//扫描每一行的系数
                // signum is used because equals would treat 0 and 0.00 as different.
                if(augmentedMatrix[i][j].signum() != 0){
                    zeroRow = false;
                    break;
                }
                j++;
            }
            if(zeroRow){//该行的系数都为0
                original--;
                if(augmentedMatrix[i][n].signum() == 0){//增广矩阵中对应的常数也为0
                    expand--;//则增广矩阵的秩同样减1
                }
                i--;
            }else{
                break;
            }
        }
        if(original < expand){
            solution = 0;//方程组无解
        }else if(original == expand && original < n){
            solution = -1;//方程组有无穷解
        }
    }

    protected void valueSwap(int row1, int col1, int row2, int col2){
        BigDecimal temp;
        temp = augmentedMatrix[row1][col1];
        augmentedMatrix[row1][col1] = augmentedMatrix[row2][col2];
        augmentedMatrix[row2][col2] = temp;
    }
}
