/*
 * Carries the matrices of one solve as public mutable fields: inputs A, G, Is and Us, and outputs
 * Ib, In, Ub and Un, filled in by MatrixCalculate.calculationCV. It also holds a shape list and
 * node groupings. A static helper prints any double matrix to standard error, and print lists each
 * shape with its Ub and Ib values.
 */
package com.pelbelor.courseware.circuit.matrix;

import com.pelbelor.courseware.circuit.entity.Bind;
import com.pelbelor.courseware.entity.Presentation;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public class Result {
	public BigDecimal[][] A;
	public BigDecimal[][] G;
	public BigDecimal[][] Ib;
	public BigDecimal[][] In;
	public BigDecimal[][] Is;

	public BigDecimal[][] Ub;
	public BigDecimal[][] Un;
	public BigDecimal[][] Us;
	
	/**
	 * Position i in this list is paired with row i of Ub and Ib by print.
	 */
	public List<Presentation.Slide.Shape> elementList;
	public Collection<List<Bind>> nodeList;
	
	/**
	 * Prints the name, then one tab-separated line per row and a closing blank line; a null matrix
	 * prints a notice in place of rows.
	 */
	public static void printMatrix(double[][] m,String name) {
		System.err.println("矩阵" + name+":");
		if (m == null) {
			System.err.println("矩阵为空");
			return;
		}
		int line = m.length;
		for (int i = 0; i < line; i++) {
			double[] row = m[i];
			for (double e : row) {
				System.err.print(e + "\t\t");
			}
			System.err.println();
		}
		System.err.println();
	}
	
	/**
	 * Reads column 0 of Ub and Ib row by row using the shape's list index, so those matrices need
	 * at least as many rows as elementList has entries.
	 */
	public void print(){
		System.err.println();
		System.err.println("========================================================");
		if(elementList != null){
			for(int i = 0 ; i < elementList.size() ; i++){
				Presentation.Slide.Shape shape = elementList.get(i);
				System.err.print("======" + shape.name);
				if(Ub != null)
					System.err.print(":U=" + Ub[i][0]);
				if(Ib != null)
					System.err.print(";I=" + Ib[i][0]);
				System.err.println();
			}
		}
		System.err.println();
		System.err.println("========================================================");
		System.err.println();
	}
	
}
