/*
 * Builds and solves the linear system (A·G·Aᵀ)·Un = A·G·Us − A·Is with BigDecimal matrices, then
 * derives Ub = Aᵀ·Un and Ib = G·Ub + Is − G·Us and stores them in a Result. The solve step hands
 * an augmented matrix [A·G·Aᵀ | right-hand side] to CompletePivotBigDecimal and reads its root
 * vector. The add, subtract, multiply and transpose helpers return null on a null or
 * shape-mismatched operand, and that null flows on into later steps. Public double overloads take
 * a flag: true converts to BigDecimal, computes, and converts back; false uses plain double
 * arithmetic.
 */
package com.pelbelor.courseware.circuit.matrix;

import com.pelbelor.courseware.circuit.gauss.CompletePivotBigDecimal;

import java.math.BigDecimal;

public class MatrixCalculate {
	/**
	 * Appends the first column of In as an extra last column, so a 2×2 Gn with a 2×1 In yields a
	 * 2×3 matrix; the width is taken from row 0 of Gn.
	 */
	public static BigDecimal[][] Augmented(BigDecimal[][] Gn, BigDecimal[][] In) {
		if (Gn == null || In == null)
			return null;
		if (Gn.length != In.length)
			return null;
		if (Gn.length == 0)
			return null;
		BigDecimal[][] A = new BigDecimal[Gn.length][Gn[0].length + 1];
		int i = 0, j;
		for (i = 0; i < Gn.length; i++) {
			for (j = 0; j < Gn[0].length; j++) {
				A[i][j] = Gn[i][j];
			}
			A[i][j] = In[i][0];
		}
		return A;
	}

	public static double[][] MatrixAdd(double[][] m1, double[][] m2, boolean flag) {
		if (flag)
			return toDoubleMatrix(MatrixAdd(toBigDecimalMatrix(m1), toBigDecimalMatrix(m2)));
		else
			return MatrixAdd(m1, m2);
	}

	public static double[][] MatrixMultiply(double[][] m1, double[][] m2, boolean flag) {
		if (m1 == null || m2 == null)
			return null;
		// An empty m1 throws here, because m1[0] is read before any length check.
		if (m1[0].length != m2.length) {
			return null;
		}
		if (flag)
			return toDoubleMatrix(MatrixMultiply(toBigDecimalMatrix(m1), toBigDecimalMatrix(m2)));
		else
			return MatrixMultiply(m1, m2);
	}

	private static double[][] MatrixSubtract(double[][] m1, double[][] m2, boolean flag) {
		if (flag)
			return toDoubleMatrix(MatrixSubtract(toBigDecimalMatrix(m1), toBigDecimalMatrix(m2)));
		else
			return MatrixSubtract(m1, m2);
	}

	/**
	 * Result dimensions come from row 0, so a 2×3 input gives a 3×2 output; each source row is
	 * read up to its own length.
	 */
	private static BigDecimal[][] MatrixTranspose(BigDecimal[][] m) {
		if (m == null)
			return null;
		BigDecimal[][] ret = new BigDecimal[m[0].length][m.length];
		for (int i = 0; i < m.length; i++) {
			for (int j = 0; j < m[i].length; j++) {
				ret[j][i] = m[i][j];
			}
		}
		return ret;
	}

	/**
	 * Fills the Ib, In, Ub and Un fields of the Result passed in and returns that same object;
	 * inputs come from its A, G, Us and Is fields.
	 */
	public static Result calculationCV(Result res) {
		if (res.A == null || res.G == null || res.Us == null || res.A.length == 0 || res.A[0].length != res.G.length) {
			System.err.println("入参矩阵异常");
			return null;
		}
		// A missing Is is treated as a zero column with one row per row of Us, so the A·Is term
		// adds nothing.
		if (res.Is == null || res.Is.length == 0)
			res.Is = toBigDecimalMatrix(new double[res.Us.length][1]);

		BigDecimal[][] At = MatrixTranspose(res.A);
		// Sets up (A·G·Aᵀ)·Un = A·G·Us − A·Is as an augmented matrix for CompletePivotBigDecimal.
		BigDecimal[][] AG = MatrixMultiply(res.A, res.G);
		BigDecimal[][] AGAt = MatrixMultiply(AG, At);
		BigDecimal[][] AGUs = MatrixSubtract(MatrixMultiply(AG, res.Us), MatrixMultiply(res.A, res.Is));
		BigDecimal[][] AGo = Augmented(AGAt, AGUs);

		CompletePivotBigDecimal cal = new CompletePivotBigDecimal(AGo);
		BigDecimal[] un = cal.getRoot();
		// When the solver yields no root, the Result comes back with its output fields left as
		// they were.
		if (un == null)
			return res;
		// Wraps the root vector as a 1×n row and transposes it into an n×1 column so that it can
		// be multiplied by Aᵀ.
		BigDecimal[][] Un = MatrixTranspose(new BigDecimal[][] { un });
		BigDecimal[][] Ub = MatrixMultiply(At, Un);
		BigDecimal[][] GUb = MatrixMultiply(res.G, Ub);
		BigDecimal[][] GUs = MatrixMultiply(res.G, res.Us);
		// Branch result Ib = G·Ub + Is − G·Us; each operand is a column with one row per row of G.
		BigDecimal[][] Ib = MatrixSubtract(MatrixAdd(GUb, res.Is), GUs);
		res.Ib = Ib;
		// In holds the right-hand side A·G·Us − A·Is.
		res.In = AGUs;
		res.Ub = Ub;
		res.Un = Un;
		return res;
	}

	public static void printMatrix(double[][] m) {
		if (m == null) {
			System.err.println("矩阵为空");
			return;
		}
		for (int i = 0; i < m.length; i++) {
			for (int j = 0; j < m[i].length; j++) {
				System.err.print(m[i][j] + "\t\t");
			}
			System.err.println();
		}
	}

	/**
	 * Column count comes from row 0, so every row is assumed to be at least that long; an empty or
	 * null input yields null.
	 */
	public static BigDecimal[][] toBigDecimalMatrix(double[][] m) {
		if (m == null || m.length == 0 || m[0] == null || m[0].length == 0)
			return null;
		BigDecimal[][] ret = new BigDecimal[m.length][m[0].length];
		for (int i = 0; i < m.length; i++) {
			for (int j = 0; j < m[0].length; j++) {
				// BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1
				// rather than its full binary expansion.
				ret[i][j] = BigDecimal.valueOf(m[i][j]);
			}
		}
		return ret;
	}

	public static double[][] toDoubleMatrix(BigDecimal[][] m) {
		if (m == null || m.length == 0 || m[0] == null || m[0].length == 0)
			return null;
		double[][] ret = new double[m.length][m[0].length];
		for (int i = 0; i < m.length; i++) {
			for (int j = 0; j < m[0].length; j++) {
				ret[i][j] = m[i][j].doubleValue();
			}
		}
		return ret;
	}

	/**
	 * Needs equal row counts and equal row-0 widths; empty inputs yield null instead of an empty
	 * matrix.
	 */
	private static double[][] MatrixAdd(double[][] m1, double[][] m2) {
		if (m1 == null || m2 == null)
			return null;
		if (m1.length != m2.length) {
			return null;
		}
		if (m1.length == 0) {
			return null;
		}
		if (m1[0].length != m2[0].length)
			return null;
		double[][] ret = new double[m1.length][m1[0].length];
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret[i].length; j++) {
				ret[i][j] = m1[i][j] + m2[i][j];
			}
		}
		return ret;
	}

	private static double[][] MatrixSubtract(double[][] m1, double[][] m2) {
		if (m1 == null || m2 == null)
			return null;
		if (m1.length != m2.length) {
			return null;
		}
		if (m1.length == 0) {
			return null;
		}
		if (m1[0].length != m2[0].length)
			return null;
		double[][] ret = new double[m1.length][m1[0].length];
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret[i].length; j++) {
				ret[i][j] = m1[i][j] - m2[i][j];
			}
		}
		return ret;
	}

	private static double[][] MatrixMultiply(double[][] m1, double[][] m2) {
		if (m1 == null || m2 == null)
			return null;
		if (m1[0].length != m2.length) {
			return null;
		}

		// New double entries start at 0.0, so += builds each dot product directly.
		double[][] ret = new double[m1.length][m2[0].length];
		for (int i = 0; i < m1.length; i++) {
			for (int j = 0; j < m2[0].length; j++) {
				for (int k = 0; k < m1[i].length; k++) {
					ret[i][j] += m1[i][k] * m2[k][j];
				}
			}
		}
		return ret;
	}

	public static double[] toDoubleMatrix(BigDecimal[] m) {
		if (m == null || m.length == 0)
			return null;
		double[] ret = new double[m.length];
		for (int i = 0; i < m.length; i++) {
			ret[i] = m[i].doubleValue();
		}
		return ret;
	}

	private static BigDecimal[][] MatrixAdd(BigDecimal[][] m1, BigDecimal[][] m2) {
		if (m1 == null || m2 == null)
			return null;
		if (m1.length != m2.length) {
			return null;
		}
		if (m1.length == 0) {
			return null;
		}
		if (m1[0].length != m2[0].length)
			return null;
		BigDecimal[][] ret = new BigDecimal[m1.length][m1[0].length];
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret[i].length; j++) {
				ret[i][j] = m1[i][j].add(m2[i][j]);
			}
		}
		return ret;
	}

	private static BigDecimal[][] MatrixSubtract(BigDecimal[][] m1, BigDecimal[][] m2) {
		if (m1 == null || m2 == null)
			return null;
		if (m1.length != m2.length) {
			return null;
		}
		if (m1.length == 0) {
			return null;
		}
		if (m1[0].length != m2[0].length)
			return null;
		BigDecimal[][] ret = new BigDecimal[m1.length][m1[0].length];
		for (int i = 0; i < ret.length; i++) {
			for (int j = 0; j < ret[i].length; j++) {
				ret[i][j] = m1[i][j].subtract(m2[i][j]);
			}
		}
		return ret;
	}

	private static BigDecimal[][] MatrixMultiply(BigDecimal[][] m1, BigDecimal[][] m2) {
		if (m1 == null || m2 == null)
			return null;
		if (m1[0].length != m2.length) {
			return null;
		}

		// BigDecimal cells start as null, so the first product initialises each cell and later
		// products are added to it.
		BigDecimal[][] ret = new BigDecimal[m1.length][m2[0].length];
		for (int i = 0; i < m1.length; i++) {
			for (int j = 0; j < m2[0].length; j++) {
				for (int k = 0; k < m1[i].length; k++) {
					if (ret[i][j] == null)
						ret[i][j] = m1[i][k].multiply(m2[k][j]);
					else
						ret[i][j] = ret[i][j].add(m1[i][k].multiply(m2[k][j]));
				}
			}
		}
		return ret;
	}

	/**
	 * Checks inputs, then solves with Is set to a zero column with Us.length rows.
	 */
	public static Result calculationCV(BigDecimal[][] A, BigDecimal[][] G, BigDecimal[][] Us) {
		if (A == null || G == null || Us == null || A.length == 0 || A[0].length != G.length) {
			System.err.println("入参矩阵异常");
			return null;
		}
		BigDecimal[][] Is = toBigDecimalMatrix(new double[Us.length][1]);
		return calculationCV(A, G, Us, Is);
	}

	/**
	 * Does no input checks of its own and returns a new Result; unlike the Result overload, it
	 * returns null when the solver finds no root.
	 */
	public static Result calculationCV(BigDecimal[][] A, BigDecimal[][] G, BigDecimal[][] Us, BigDecimal[][] Is) {
		BigDecimal[][] At = MatrixTranspose(A);
		BigDecimal[][] AG = MatrixMultiply(A, G);
		BigDecimal[][] AGAt = MatrixMultiply(AG, At);
		BigDecimal[][] AGUs = MatrixSubtract(MatrixMultiply(AG, Us), MatrixMultiply(A, Is));
		BigDecimal[][] AGo = Augmented(AGAt, AGUs);

		CompletePivotBigDecimal cal = new CompletePivotBigDecimal(AGo);
		BigDecimal[] un = cal.getRoot();
		if (un == null)
			return null;
		BigDecimal[][] Un = MatrixTranspose(new BigDecimal[][] { un });
		BigDecimal[][] Ub = MatrixMultiply(At, Un);
		BigDecimal[][] GUb = MatrixMultiply(G, Ub);
		BigDecimal[][] GUs = MatrixMultiply(G, Us);
		BigDecimal[][] Ib = MatrixSubtract(MatrixAdd(GUb, Is), GUs);

		Result res = new Result();
		res.A = A;
		res.G = G;
		res.Is = Is;
		res.Ib = Ib;
		res.In = AGUs;

		res.Us = Us;
		res.Ub = Ub;
		res.Un = Un;
		return res;
	}

}
