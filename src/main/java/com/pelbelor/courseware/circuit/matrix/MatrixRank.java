/*
 * Picks out the rows of a double matrix that stay nonzero after an elimination pass on a working
 * copy, and returns those original rows in their input order. Values are compared against a
 * tolerance, so near-zero residues count as zero. A main method runs it on a fixed 4×4 example and
 * prints the result with Result.printMatrix.
 */
package com.pelbelor.courseware.circuit.matrix;

import java.util.ArrayList;
import java.util.List;

public class MatrixRank {

	public static double[][] Rank(double[][] a) {
		int n = a.length - 1, m = a[0].length - 1, i, j, k, r = 0;
		double v;
		double[][] S = new double[n + 1][m + 1];
		for (i = 0; i <= n; i++) {
			for (j = 0; j <= m; j++) {
				S[i][j] = a[i][j];
			}
		}
		// 只有一行时: 该行不全为0则原样返回, 否则返回null
		if (n == 0) {
			for (i = 0; i <= m; i++) {
				if (a[0][i] != 0)
					return new double[][] { a[0] };
			}
			return null;
		}
		// 误差阈值: 1e-28 乘以第一个非0元素
		v = Math.pow(0.1, 28);
		for (i = 0; i <= n; i++) {
			for (j = 0; j <= m; j++)
				if (S[i][j] != 0) {
					// Only the first nonzero element scales the threshold; for example, a first
					// nonzero of 2 gives v = 2e-28.
					v *= S[i][j];
					break;
				}
			if (j <= m)
				break;
		}

		// For each row i, the first nonzero column j is its pivot; every other row k with a
		// nonzero entry in column j is replaced by S[i] − S[k]·fix, with fix = S[i][j]/S[k][j],
		// which cancels column j.
		for (i = 0; i <= n; i++) {
			for (j = 0; j <= m; j++)
				if (S[i][j] != 0) {
					break;
				}
			if (j <= m) {
				for (k = 0; k <= n; k++) {
					if (S[k][j] == 0 || k == i)
						continue;
					double fix = S[i][j] / S[k][j];
					// The snap-to-zero threshold is 100 times the rounding residue left in the
					// pivot column, plus v.
					double delta = Math.abs(S[i][j] - S[k][j] * fix) * 100 + v;
					for (int t = 0; t <= m; t++) {
						S[k][t] = S[i][t] - S[k][t] * fix;
						if (Math.abs(S[k][t]) < delta)
							S[k][t] = 0;
					}
				}
			}
		}

		List<double[]> newMatrix = new ArrayList<double[]>();
		for (i = 0; i <= n; i++) {
			for (j = 0; j <= m; j++) {
				if (S[i][j] != 0) {
					r++;
					// Collects the untouched input row, not the reduced row, so the returned rows
					// are the same arrays as the input's rows.
					newMatrix.add(a[i]);
					break;
				}
			}
		}
		// If every reduced row is zero this gives a 0-row array, while a single all-zero input row
		// gives null.
		double[][] R = new double[r][a[0].length];
		for (i = 0; i < R.length; i++) {
			R[i] = newMatrix.get(i);
		}

		return R;
	}

	public static void main(String[] a) {
		double INPUT[][] = new double[][]{
				{-1,0,0,1},
				{0,1,-1,0},
				{1,0,1,0},
				{0,-1,0,-1},
		};
		// Runs the rank reduction on a 4×4 sample and prints the kept rows.
		Result.printMatrix(Rank(INPUT),"降阶关联矩阵");
	}
}
