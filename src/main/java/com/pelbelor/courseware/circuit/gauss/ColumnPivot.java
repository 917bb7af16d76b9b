/*
 * Solves a square linear system by Gaussian elimination with partial pivoting. For each column,
 * getRoot swaps the row with the largest-magnitude entry onto the diagonal and then eliminates
 * below it. It then classifies the reduced system and back-substitutes only when the solution is
 * unique.
 */
package com.pelbelor.courseware.circuit.gauss;

public class ColumnPivot extends Gauss {

    public ColumnPivot(double[][] A) {
        super(A);
    }


    /**
     * 回代法，只针对本子类有效
     * */
    private void backSubstitution(){
        // Works from the last row up, overwriting the constant column with partial sums as known
        // roots are subtracted.
        root = new double[n];
        for(int row = n - 1; row >= 0; row--){
            for(int k = n - 1; k > row; k--){
                augmentedMatrix[row][n] = augmentedMatrix[row][n] - augmentedMatrix[row][k] * root[k];
            }
            root[row] = augmentedMatrix[row][n] / augmentedMatrix[row][row];
        }
    }


    /**
     *  列主元法
     *  针对增广矩阵augmentedMatrix进行主元素交换
     **/
    private void columnPivoting(int startElim){
        double max = Math.abs(augmentedMatrix[startElim][startElim]);
        int pivot = startElim;
        // Strict > keeps the earliest row on ties; e.g. a diagonal of 2 with values -5 and 5 below
        // picks the row holding -5.
        for(int row = startElim + 1; row < n; row++){
            if(Math.abs(augmentedMatrix[row][startElim]) > max){
                max = Math.abs(augmentedMatrix[row][startElim]);
                pivot = row;
            }
        }
        rowSwap(startElim, pivot);//交换行
    }


    /**
     *  求解并返回结果
     **/
    public double[] getRoot(){
        for(int k = 0; k < n - 1; k++){
            columnPivoting(k);//交换行
            elimination(k);//初等行变换，消元
        }
        setSolution();
        if(1 == solution){
            backSubstitution();//回代求解
        }else if(0 == solution){
            System.out.println("方程组无解！！！line:33\t"+ this.getClass().getSimpleName());
        }else if(-1 == solution){
            System.out.println("方程组有无穷解！！！line:35\t"+ this.getClass().getSimpleName());
        }
        // root is assigned only by backSubstitution, so without a unique solution a first call
        // returns null.
        return root;
    }

}
