/*
 * Holds an augmented matrix and the elimination steps that the pivoting subclasses share.
 * Subclasses call pivoting and elimination for each column in order, then setSolution, then fill
 * root. solution is 1 for a unique solution, 0 for none and -1 for infinitely many.
 */
package com.pelbelor.courseware.circuit.gauss;

public class Gauss {
    protected double[][] augmentedMatrix;
    protected double[] root;
    protected int n;

    protected int solution = 1;

    /**
     * Each row of A must hold n coefficients followed by the constant; the primitive values are
     * copied, so A is left unchanged.
     */
    public Gauss(double[][] A){
        this.n = A.length;
        this.augmentedMatrix = new double[n][n + 1];
        for(int i = 0; i < n; i++){
            //构造增广矩阵
            System.arraycopy(A[i], 0, augmentedMatrix[i], 0, n + 1);
        }
    }

    /**
     *  高斯消元过程
     **/
    protected void elimination(int startElim){
        double factor;
        for(int row = startElim + 1; row < n; row++){
            // Entries in column startElim below the pivot are not zeroed; later steps read only on
            // and above the diagonal.
            factor = augmentedMatrix[row][startElim] / augmentedMatrix[startElim][startElim];
            for(int col = startElim + 1; col <= n; col++){
                augmentedMatrix[row][col] = augmentedMatrix[row][col] - augmentedMatrix[startElim][col] * factor;
            }
        }
    }


    /**
     * 与列主元方法中的行交换不同，完全主元的行列交换需要个交换数组对应完成
     * 利用通用的行交换代码就可以完成
     */
    protected void rowSwap(int rowA, int rowB){
        // Starts at column rowA because earlier columns of these rows are never read again.
        for(int i = rowA; i <= n; i++){
            valueSwap(rowA, i, rowB, i);
        }
    }


    /**
     * 无解及无穷解的判定
     * */
    protected void setSolution(){
        // Exact comparison with 0 means any tiny rounding leftover keeps a row counted as nonzero.
        int i = n - 1;
        int original = n;
        int expand = n;
        while(i >= 0){//自底向上检查全零系数行
            int j = i;
            boolean zeroRow = true;
            while(j < n){//扫描每一行的系数
                if(0 != augmentedMatrix[i][j]){
                    zeroRow = false;
                    break;
                }
                j++;
            }
            if(zeroRow){//该行的系数都为0
                original--;
                if(0 == augmentedMatrix[i][n]){//增广矩阵中对应的常数也为0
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
        double temp;
        temp = augmentedMatrix[row1][col1];
        augmentedMatrix[row1][col1] = augmentedMatrix[row2][col2];
        augmentedMatrix[row2][col2] = temp;
    }

}
