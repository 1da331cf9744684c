package Calculating.ApplyIdea;

import Calculating.Math.Exponentiation;

import Connection.DatabaseConnectionOnGraph;
import Connection.FileSystemConnectionOnGraph;

import Jama.Matrix;

/**
 * 
 * Algorithm directed weighted_edge full version.
 * 
 * + Add Normalization parameter on Edge weight : force to delimit the auth & hub value to same range.
 * 
 * + Hub value = auth value * weight : To balance the effect of auth value, we must delimit the range of auth value to same range.
 * 		After that, the weight will be the effect of importance. The more normalized hub value the more important.
 * 
 * Hub value normalize by sqrt( spr( ), spr( ), spr( ), ..., spr( ) )
 *
 */
public class Algorithm_directed_full_version_EdgeNormalization {
	
	/**
	 * Per-node divisors shared by every method through static state, rebuilt by calculateNodeSum
	 * before each weight update reads them.
	 */
	private static double[] auth_division ;
	
	private static double[] hub_division ;
	
	/**
	 * Takes a table name and a loop count; a table name alone keeps the default loop count.
	 */
	public static void main(String[] args) {

		String table_name = "sample1_edge";
		int loop_times = 250;
		
		if(args.length != 0){
			table_name = args[0];
			if(args.length > 1)
				loop_times = Integer.parseInt(args[1]);
		}
		
		System.out.println("------------------------------------------");
		
		executeFromDatabaseOriginalHITS(table_name, loop_times );
		
		System.out.println("------------------------------------------");
		
		executeFromDatabaseExtendedHITS(table_name, loop_times );
		
		
	}
	
	public static void showMap(String tablename){
		// Read graph data from Database.
		// WebGraph
		double[][] array = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		Graph.print(0, 0);
	}
	
	public static void showInput(String tablename){
		// Read graph data from Database.
		// WebGraph
				
		double[][] array = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		Graph.print(0, 2);
	}
	
	public static void executeFromDatabaseExtendedHITS(String tablename, int times){
		// Read graph data from Database.
		// WebGraph
		double[][] array = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		
		/**
		 * Initial step:
		 * any value >=0 & auth = hub ; any value for discover weighted algorithm 
		 */
		// Taip Auth 
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for(int i = 0; i < Graph.getColumnDimension() ; i++)  array_Auth[i][0] = 1 ;
		Matrix Authority = new Matrix(array_Auth);
		
		// Taip Hub
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for(int i = 0; i < Graph.getRowDimension() ; i++)  array_Hub[0][i] = 1 ;
		Matrix Hub = new Matrix(array_Hub);
		
		
		/**
		 * Repeat loop time 
		 */
		for( int count = 0; count < times; count ++ ){
			
			// Normalize edge weight
			calculateNodeSum( array );
			
			// I
			// auth = W * Hub.T
			Authority = Graph.times(Hub.transpose());
			// Normalise step			
			// step 1/2: summation element value
			double Authority_normalise = 0;
			for( int i = 0; i< Authority.getRowDimension(); i++){
				Authority_normalise += Authority.get(i, 0)*Authority.get(i, 0) ;
			}
			// step 2/2:  multiply with origin
			Authority_normalise = 1.0d /Exponentiation.sqrt( Authority_normalise ) ;
			Authority = Authority.times(Authority_normalise);
			
			// II
			// hub = Auth.T * W 
			Hub = Authority.transpose().times(Graph);
			
			// Normalise step			
			// step 1/2: summation element value
			double Hub_normalise = 0;
			for( int i = 0 ; i<Hub.getColumnDimension() ; i++ ){
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			// step 2/2:  multiply with origin
			Hub_normalise	= 1.0d /Exponentiation.sqrt(Hub_normalise); 
			Hub = Hub.times(Hub_normalise);
			

			/*
			 * The algorithm will be occured at this point when we want to make change weight value, 
			 * because the value will influence at algorithm at next iteration.
			 * Change weight value
			 */
			
			for( int i = 0; i< Graph.getColumnDimension(); i++ ){
				for( int j = 0 ; j < Graph.getRowDimension() ; j++) {
					
					// Make value not negative
					double new_weight = Graph.get(i, j) 
							+ (hub_division[i]!=0? (Hub.get(0, i) / hub_division[i]) : 0d )
							- (auth_division[j]!=0? (Authority.get(j, 0) / auth_division[j]) : 0d );
					// Results at or below zero are clamped to 0, so weights never go negative.
					Graph.set(i, j, new_weight > 0 ? new_weight : 0d ) ;

				}
			}
			
			// Normalized step
			// I: Row-based
			for( int i = 0; i< Graph.getColumnDimension(); i++ ){
				
				// step 1/2: summation element value
				double sum = 0 ;
				for( int j = 0 ; j < Graph.getRowDimension() ; j++) {
					sum += Graph.get(i, j) * Graph.get(i, j) ;
				}
				
				// step 2/2:  multiply with origin
				sum = Exponentiation.sqrt(sum);
				for( int j = 0 ; j < Graph.getRowDimension() ; j++)
					Graph.set( i, j,  (sum==0 ? 0d : Graph.get(i, j) / sum ));
				
			}
			
			// II: Column-based
			for( int i = 0; i< Graph.getColumnDimension(); i++ ){				
				
				// step 1/2: summation element value
				double sum = 0 ;
				for( int j = 0 ; j < Graph.getRowDimension() ; j++) {
					sum +=  Graph.get(j, i) * Graph.get(j, i) ;
				}
				sum = Exponentiation.sqrt(sum);
				
				// step 2/2:  multiply with origin
				for( int j = 0 ; j < Graph.getRowDimension() ; j++)
					Graph.set( j, i, ( sum==0 ? 0d: Graph.get(j, i) / sum ));
			}
	
		}
		
		// Auth & Hub has scale by normalized at auth :::  ensure hub = 1 at normalize step  last order. 
		Graph.print(0, 2);
		Authority.transpose().print(0, 4);
		Hub.print(0, 4);
		
	}

	
	/**
	 * Plain iteration with fixed weights, printed before the extended run for comparison.
	 */
	public static void executeFromDatabaseOriginalHITS(String tablename, int times){
		// Read graph data from Database.
		// WebGraph
		double[][] array = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		
		/**
		 * Initial step:
		 * any value >=0 & auth = hub ; any value for discover weighted algorithm 
		 */
		// Taip Auth 
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for(int i = 0; i < Graph.getColumnDimension() ; i++)  array_Auth[i][0] = 1 ;
		Matrix Authority = new Matrix(array_Auth);
		
		// Taip Hub
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for(int i = 0; i < Graph.getRowDimension() ; i++)  array_Hub[0][i] = 1 ;
		Matrix Hub = new Matrix(array_Hub);
		
		/**
		 * Repeat loop time 
		 */
		for( int count = 0; count < times; count ++ ){
			
			// I
			// auth = W * Hub.T
			Authority = Graph.times(Hub.transpose());
			// Normalise step			
			// step 1/2: summation element value
			double Authority_normalise = 0;
			for( int i = 0; i< Authority.getRowDimension(); i++){
				Authority_normalise += Authority.get(i, 0)*Authority.get(i, 0) ;
			}
			// step 2/2:  multiply with origin
			Authority_normalise = 1.0d /Exponentiation.sqrt( Authority_normalise ) ;
			Authority = Authority.times(Authority_normalise);
			
			// II
			// hub = Auth.T * W 
			Hub = Authority.transpose().times(Graph);
			
			// Normalise step			
			// step 1/2: summation element value
			double Hub_normalise = 0;
			for( int i = 0 ; i<Hub.getColumnDimension() ; i++ ){
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			// step 2/2:  multiply with origin
			Hub_normalise	= 1.0d /Exponentiation.sqrt(Hub_normalise); 
			Hub = Hub.times(Hub_normalise);
			
		}
		
		// Auth & Hub has scale by normalized at auth :::  ensure hub = 1 at normalize step  last order. 
		Graph.print(0, 2);
		Authority.transpose().print(0, 4);
		Hub.print(0, 4);
		
		
	}
	
	
	/**
	 * Runs 10 rounds on a fixed file and normalises by plain sums rather than Euclidean length. A
	 * zero sum gives an infinite factor. It skips the row and column rescaling, so weights can
	 * grow without bound.
	 */
	public static void executeFromTextFile(){
		// Read graph data from File.
		// WebGraph
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix("./data_samp/weblinks2.txt");
		Matrix Graph = new Matrix(array);
		Graph.print(0, 0);
		
		/**
		 * Initial step:
		 * any value >=0 & auth = hub ; any value for discover weighted algorithm 
		 */
		// Taip Auth 
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for(int i = 0; i < Graph.getColumnDimension() ; i++)  array_Auth[i][0] = 1 ;
		Matrix Authority = new Matrix(array_Auth);
		
		// Taip Hub
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for(int i = 0; i < Graph.getRowDimension() ; i++)  array_Hub[0][i] = 1 ;
		Matrix Hub = new Matrix(array_Hub);
		
		
		/**
		 * Repeat loop time 
		 */
		for( int count = 0; count < 10; count ++ ){

			// Prints the graph before each round so weight drift can be traced.
			System.out.println("Iterator "+count+":");
			Graph.print(0, 1);
			// Normalize edge weight
			calculateNodeSum( array );
		

			// I
			// auth = W * Hub.T
			Authority = Graph.times(Hub.transpose());
			// Normalise step			
			// step 1/2: summation element value
			double Authority_normalise = 0;
			for( int i = 0; i< Authority.getRowDimension(); i++){
				Authority_normalise += Authority.get(i, 0) ;
			}
			// step 2/2:  multiply with origin
			Authority_normalise = 1.0d /Authority_normalise ;
			Authority = Authority.times(Authority_normalise);
			
			// II
			// hub = Auth.T * W 
			Hub = Authority.transpose().times(Graph);
			
			// Normalise step			
			// step 1/2: summation element value
			double Hub_normalise = 0;
			for( int i = 0 ; i<Hub.getColumnDimension() ; i++ ){
				Hub_normalise += Hub.get(0, i) ;
			}
			// step 2/2:  multiply with origin
			Hub_normalise	= 1.0d /Hub_normalise ; 
			Hub = Hub.times(Hub_normalise);


			/*
			 * The algorithm will be occured at this point when we want to make change weight value, 
			 * because the value will influence at algorithm at next iteration.
			 * Change weight value
			 */
			
			for( int i = 0; i< Graph.getColumnDimension(); i++ ){
				for( int j = 0 ; j < Graph.getRowDimension() ; j++) {
					
					double new_weight = Graph.get(i, j) 
							+ (hub_division[i]!=0? (Hub.get(0, i) / hub_division[i]) : 0d )
							- (auth_division[j]!=0? (Authority.get(j, 0) / auth_division[j]) : 0d );
					Graph.set(i, j, new_weight > 0 ? new_weight : 0d ) ;

				}
			}
	
		}
		
		Graph.print(0, 1);
		System.out.println("Authority");
		Authority.transpose().print(0, 2);
		System.out.println("Hub");
		Hub.print(0, 2);
		
		
	}


	/**
	 * Fills auth_division[i] with the sum of row i and hub_division[i] with the sum of column i.
	 * Both arrays take the column count, so the graph must be square. Example: row 0 = {0, 2, 2}
	 * gives auth_division[0] = 4.
	 */
	public static void calculateNodeSum( double[][] array_graph ){

		// Built from the array as first read, so the divisors stay fixed across iterations even
		// though Graph itself is rewritten each round.
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[ Graph.getColumnDimension() ];
		hub_division = new double[ Graph.getColumnDimension() ];
		
		// Calculate summation auth value
		for( int i = 0; i< Graph.getColumnDimension(); i++ ){
			auth_division[i]=0;
			for( int j = 0 ; j < Graph.getRowDimension() ; j++) {
				auth_division[i] +=  Graph.get(i, j) ;
			}
		}
		
		// Calculate summation hub value
		for( int i = 0; i< Graph.getRowDimension(); i++ ){
			hub_division[i]=0;
			for( int j = 0 ; j < Graph.getColumnDimension() ; j++) {
				hub_division[i] +=  Graph.get( j , i) ;
			}
		}
			
	}
	
	
}
