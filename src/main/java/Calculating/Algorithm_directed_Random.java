package Calculating;

import Calculating.Math.Exponentiation;

import Connection.DatabaseConnectionOnGraph;
import Connection.FileSystemConnectionOnGraph;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Batch driver that runs HITS over numbered edge files and stores a user-entered k for each file;
 * it shares node-sum statics the same way as the database version.
 */
public class Algorithm_directed_Random
{
	private static double[] auth_division;
	private static double[] hub_division;
	/**
	 * Default loop count for the plain pass; it is overwritten from args[1] when arguments are
	 * given.
	 */
	public static int number_of_loop=22000;
	
	public static void main(String[] args)
	{
		int[] list_num={167,170,173,176,179,182,185,188,191,194,197,200,203,206,209,212,215,218,221,224,
						227,230,233,236,239,242,245,248,251,254,257,260,263,266,269,272,275,278,281,284,
						287,290,293,296,299,302,305,308,311,314,317,320,323};
		
		Scanner input=new Scanner(System.in);
		
		DatabaseConnectionOnGraph db=new DatabaseConnectionOnGraph();
		for(int i=0;i<list_num.length;i++)
		{
			int number=list_num[i];
			// File numbers are zero-padded to three digits, so 167 becomes "167_edges_o_ad.txt".
			String filename="./data_samp/random_auto_2/"+String.format("%03d",number)+"_edges_o_ad.txt";
			// Passing arguments replaces the file on every pass, so the same file is processed
			// once for each entry of list_num.
			if(args.length!=0)
			{
				filename=args[0];
				number_of_loop=Integer.parseInt(args[1]);
			}
			boolean check=true;
			// Runs plain HITS number_of_loop times first so its scores are printed before any
			// extended run.
			executeFromTextFileOriginalHITS(filename,number_of_loop);
			while(check)
			{
				System.out.println("current file: "+filename);System.out.print("How many iterations you want to run?");
				// A reply of 0 ends the prompt loop for this file and asks for k; any other value
				// runs the extended algorithm that many times, always starting again from the
				// file.
				int iterations=input.nextInt();
				if(iterations==0)
				{
					System.out.print("\nk: ");
					int k=input.nextInt();
					// One row is inserted per file; the value is concatenated straight into the
					// SQL text.
					db.interactToDatabase("insert into test_result values ("+number+","+k+")");
					System.out.println(number+"\t"+k);
					check=false;
				}else{
					executeFromTextFileExtendedHITS(filename,iterations);
				}
			}
		}
	}

	/***
	 * Algorithm for executing extended HITS algorithm from ./data_samp by adjacency matrix representation
	 * @param filename: relative path of the edge file
	 * @param times: the loop times
	 */
	public static void executeFromTextFileExtendedHITS(String filename, int times)
	{
		//Step 1:Initial. Generate graph from file
		double[][]array=FileSystemConnectionOnGraph.readFileToMatrix(filename);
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
			calculateNodeSum(array);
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
			
			//transpose graph because standard is for M^T
			Graph=Graph.transpose();
			
			//Update edge weights by the hub and authority shares of their nodes
			for(int i=0;i<Graph.getColumnDimension();i++)
			{
				for(int j=0;j<Graph.getRowDimension();j++)
				{
					if(Graph.get(i, j)!=0)
					{
						double new_weight=Graph.get(i, j)*(1
								+(hub_division[i]!=0? Hub.get(0, i)/hub_division[i]:0)
								-(auth_division[j]!=0? Authority.get(j, 0)/auth_division[j]:0));
						Graph.set(i, j, new_weight>0? new_weight:0);
					}
					else
					{
						double new_weight=Graph.get(i, j)
								+(hub_division[i]!=0? Hub.get(0, i)/hub_division[i]:0)
								-(auth_division[j]!=0? Authority.get(j, 0)/auth_division[j]:0);
						Graph.set(i, j, new_weight>0? new_weight:0);
					}
				}
			}
			
			//Normalize matrix of graph M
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
			// Only non-zero weights go into the list, but the node count is still passed to stdev.
			for(int i=0;i<Graph.getColumnDimension();i++)
				for(int j=0;j<Graph.getRowDimension();j++)
					if(Graph.get(i, j)!=0)
						list_of_edge_weight.add(Graph.get(i, j));
			double edge_stdev=Exponentiation.stdev(list_of_edge_weight, auth_division.length);
			
			for(int i=0;i<Graph.getColumnDimension();i++)
				for(int j=0;j<Graph.getRowDimension();j++)
					Graph.set(i, j, Graph.get(i, j)>=edge_stdev?Graph.get(i, j):0);
			
			//end of loop
		}
		Authority.transpose().print(0, 3);Hub.print(0, 3);
		// Prints the reweighted matrix as well as the scores.
		Graph.print(0, 2);
	}
	
	public static void executeFromTextFileOriginalHITS(String filename, int times)
	{
		//Step 1:Initial. Generate graph from file
		double[][]array=FileSystemConnectionOnGraph.readFileToMatrix(filename);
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
		// Graph is never changed here, so this prints the matrix as it was read.
		Graph.print(0, 2);
	}
	
	/**
	 * Same sums as the database version: row sums in auth_division and column sums in
	 * hub_division, and it needs a square array.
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
