package Calculating;

import Calculating.Math.Exponentiation;

import Connection.DatabaseConnectionOnGraph;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs HITS over a weighted adjacency matrix read from a database edge table; node sums live in
 * static arrays shared by all calls, so concurrent runs interfere.
 */
public class Algorithm_directed_Database_Home
{
	private static double[] auth_division;
	private static double[] hub_division;
	
	public static void main(String[] args)
	{
		String tablename="sample1_edge";
		int loop_times=100;
		// If any argument is given, both the table name and the loop count must be given,
		// otherwise args[1] throws.
		if(args.length!=0)
		{
			tablename=args[0];
			loop_times=Integer.parseInt(args[1]);
		}
		executeFromDatabaseExtendedHITS(tablename,loop_times);
	}
	
	/***
	 * Algorithm for executing extended HITS algorithm from database by adjacency matrix representation
	 * @param tablename: name of the edge table
	 * @param times: the loop times
	 */
	public static void executeFromDatabaseExtendedHITS(String tablename, int times)
	{
		//Step 1:Initial. Generate graph from database
		double[][]array=DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		// Jama indexes get(i, j) as row i, column j; the loops below assume a square matrix with
		// one row and one column per node.
		Matrix Graph=new Matrix(array);//M
		double[][] array_Auth=new double[Graph.getColumnDimension()][1];
		for(int i=0;i<Graph.getColumnDimension();i++)
			array_Auth[i][0]=1;
		Matrix Authority=new Matrix(array_Auth);//a
		double[][] array_Hub=new double[1][Graph.getRowDimension()];
		for(int i=0;i<Graph.getRowDimension();i++)
			array_Hub[0][i]=1;
		Matrix Hub=new Matrix(array_Hub);//h
		
		//Step 2:Loop for numbers of times
		for(int count=0;count<times;count++)
		{
			// Node sums are always taken from the original array, not the reweighted Graph, so
			// every pass divides by the starting in- and out-sums.
			calculateNodeSum(array);
			double Authority_normalise=0, Hub_normalise=0;
			//Calculate h=M^T*a
			Hub=Authority.transpose().times(Graph);
			for(int i=0;i<Hub.getColumnDimension();i++)
				Hub_normalise+=Hub.get(0, i)*Hub.get(0, i);
			// A graph with no edges gives a zero sum here, so the scale becomes 1/0 = Infinity and
			// the scores become NaN.
			Hub_normalise=1/(Exponentiation.sqrt(Hub_normalise));
			Hub=Hub.times(Hub_normalise);
			
			//Calculate a=M*h^T
			Authority=Graph.times(Hub.transpose());
			for(int i=0;i<Authority.getRowDimension();i++)
				Authority_normalise+=Authority.get(i, 0)*Authority.get(i, 0);
			Authority_normalise=1/(Exponentiation.sqrt(Authority_normalise));
			Authority=Authority.times(Authority_normalise);
			
			//transpose graph because standard is for M^T
			Graph=Graph.transpose();
			
			//Update edge weights by the hub and authority shares of their nodes
			for(int i=0;i<Graph.getColumnDimension();i++)
			{
				for(int j=0;j<Graph.getRowDimension();j++)
				{
					// Existing edges are scaled by (1 + hub share - authority share); missing
					// off-diagonal pairs start from zero and take the shares additively, so new
					// edges can appear. Negative results are clamped to 0.
					if(Graph.get(i, j)!=0)
					{
						double new_weight=Graph.get(i, j)*(1
								+(hub_division[i]!=0? Hub.get(0, i)/hub_division[i]:0)
								-(auth_division[j]!=0? Authority.get(j, 0)/auth_division[j]:0));
						Graph.set(i, j, new_weight>0? new_weight:0);
					}
					else if(i!=j)
					{
						double new_weight=Graph.get(i, j)
								+(hub_division[i]!=0? Hub.get(0, i)/hub_division[i]:0)
								-(auth_division[j]!=0? Authority.get(j, 0)/auth_division[j]:0);
						Graph.set(i, j, new_weight>0? new_weight:0);
					}
					else
					{
						// Diagonal cells ignore the old weight and become authority minus hub of
						// that node, floored at 0.
						double new_weight=Authority.get(j, 0)-Hub.get(0, i);
						Graph.set(i, j, new_weight>0? new_weight:0);
					}
				}
			}
			
			//Normalise matrix of graph M
			//Calculate ||M(i,j)||
			if(true)
			{
				double[] income_norm=new double[Graph.getColumnDimension()];
				double[] outcome_norm=new double[Graph.getColumnDimension()];
				for(int i=0;i<Graph.getColumnDimension();i++)
				{
					double sum1=0;
					double sum2=0;
					for(int j=0;j<Graph.getRowDimension();j++)
					{
						sum1+=Graph.get(i, j)*Graph.get(i, j);
						sum2+=Graph.get(j, i)*Graph.get(j, i);
					}					
					// Each cell is later divided by sqrt(income_norm[i]*outcome_norm[j]); for
					// example norms 4 and 9 divide it by 6. A zero product sets the cell to 0
					// instead of dividing.
					sum1=Exponentiation.sqrt(sum1);sum2=Exponentiation.sqrt(sum2);
					income_norm[i]=sum1;
					outcome_norm[i]=sum2;
				}
								
				for(int i=0;i<Graph.getColumnDimension();i++)
				{
					for(int j=0;j<Graph.getRowDimension();j++)
					{
						double norm=income_norm[i]*outcome_norm[j];
						Graph.set(i, j, (norm==0? 0:(Graph.get(i, j)/Exponentiation.sqrt(norm))));
					}
				}
			}
			
			//Transpose M back
			Graph=Graph.transpose();
			
			//Convert all non-zero edge weights into list
			List<Double> list_of_edge_weight=new ArrayList<Double>();
			for(int i=0;i<Graph.getColumnDimension();i++)
				for(int j=0;j<Graph.getRowDimension();j++)
					if(Graph.get(i, j)!=0)
						list_of_edge_weight.add(Graph.get(i, j));
			// Only non-zero weights go into the list, and stdev is passed the node count;
			// any weight below the result is cut to 0 before the next pass.
			double edge_stdev=Exponentiation.stdev(list_of_edge_weight, auth_division.length);
			
			for(int i=0;i<Graph.getColumnDimension();i++)
				for(int j=0;j<Graph.getRowDimension();j++)
					Graph.set(i, j, Graph.get(i, j)>=edge_stdev?Graph.get(i, j):0);
			
			//end of loop
		}
		//Write a and h to database
		DatabaseConnectionOnGraph db=new DatabaseConnectionOnGraph();
		double[] a_array=Authority.transpose().getRowPackedCopy(), h_array=Hub.transpose().getRowPackedCopy();
		for(int i=0;i<a_array.length;i++)
		{
			int id=i+1;
			// The node table name is the edge table name with every "edge" replaced by "node".
			// Node ids are 1-based and must match the matrix order.
			String sql="UPDATE "+tablename.replace("edge", "node")+" SET a="+a_array[i]+",h="+h_array[i]+" WHERE id="+id;
			db.interactToDatabase(sql);
		}
	}
	
	/**
	 * Plain HITS with the matrix left unchanged; it prints the scores and writes nothing back.
	 */
	public static void executeFromDatabaseOriginalHITS(String tablename, int times)
	{
		//Step 1:Initial. Generate graph from database
		double[][]array=DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph=new Matrix(array);//M
		double[][] array_Auth=new double[Graph.getColumnDimension()][1];
		for(int i=0;i<Graph.getColumnDimension();i++)
			array_Auth[i][0]=1;
		Matrix Authority=new Matrix(array_Auth);//a
		double[][] array_Hub=new double[1][Graph.getRowDimension()];
		for(int i=0;i<Graph.getRowDimension();i++)
			array_Hub[0][i]=1;
		Matrix Hub=new Matrix(array_Hub);//h
		
		//Step 2:Loop for numbers of times
		for(int count=0;count<times;count++)
		{
				double Authority_normalise=0, Hub_normalise=0;
				//Calculate h=M^T*a
				Hub=Authority.transpose().times(Graph);
				for(int i=0;i<Hub.getColumnDimension();i++)
					Hub_normalise+=Hub.get(0, i)*Hub.get(0, i);
				Hub_normalise=1/(Exponentiation.sqrt(Hub_normalise));
				Hub=Hub.times(Hub_normalise);
				
				//Calculate a=M*h^T
				Authority=Graph.times(Hub.transpose());
				for(int i=0;i<Authority.getRowDimension();i++)
					Authority_normalise+=Authority.get(i, 0)*Authority.get(i, 0);
				Authority_normalise=1/(Exponentiation.sqrt(Authority_normalise));
				Authority=Authority.times(Authority_normalise);
		}
		Authority.transpose().print(0, 3);Hub.print(0, 3);
	}
	
	/**
	 * auth_division[i] is the sum of row i and hub_division[i] the sum of column i of the given
	 * array. Both are sized by the column count, so the array must be square.
	 */
	public static void calculateNodeSum(double[][] array_graph)
	{
		Matrix Graph=new Matrix(array_graph);
		auth_division=new double[Graph.getColumnDimension()];
		hub_division=new double[Graph.getColumnDimension()];
		for(int i=0;i<Graph.getColumnDimension();i++)
		{
			auth_division[i]=0;
			for(int j=0;j<Graph.getRowDimension();j++)
			{
				auth_division[i]+=Graph.get(i, j);
			}
		}
		for(int i=0;i<Graph.getRowDimension();i++)
		{
			hub_division[i]=0;
			for(int j=0;j<Graph.getColumnDimension();j++)
			{
				hub_division[i]+=Graph.get(j, i);
			}
		}
	}
}
