/*
 * Static numeric helpers with no fields: a Newton-iteration square root, a mean and several
 * deviation measures over lists, a Euclidean norm, an ordering of array indices by value, and two
 * similarity scores. Each method reads only its arguments, so calls can come in any order. The
 * graph loop takes sqrt and stdev from here. main prints the mean and population standard
 * deviation of a fixed sample.
 */
package Calculating.Math;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Exponentiation{
	/**
	 * Newton's iteration t = (n/t + t)/2 starts from t = n and stops once t and n/t agree to
	 * within 1e-15 of t. For n = 4 it goes 4, 2.5, 2.05, about 2.0006, and then settles on 2. For
	 * n = 0, 0/0 is NaN, so the comparison is false and 0 is returned. It expects n >= 0.
	 */
	public static double sqrt(double n){
		    double c = n, epsilon = 1e-15, t = n;
		    while(Math.abs(t - c/t) > epsilon*t)
		      t = (c/t + t) / 2.0;
		    return t;
    }
	public static double spr(double n){
	    return n*n;
	}
	/**
	 * One pass sums the values and their squares. The variance is taken as the mean of the squares
	 * minus the squared mean, and the result is the mean minus its root. For {1, 3}: mean 2, mean
	 * of squares 5, variance 1, result 1. An empty list divides 0.0 by 0 and yields NaN.
	 */
	public static double stdev1(List<Double> values){
		double finalsum = 0;
		double finalSQRsum = 0;
		double average = 0;
		double sqraverage = 0;
		for(int fi = 0;fi<values.size();fi++){
			finalsum+=values.get(fi);
			 finalSQRsum+=(values.get(fi))*(values.get(fi));
		}	
		 average = finalsum/values.size();
		 sqraverage = finalSQRsum/values.size();
		return average - sqrt(sqraverage-average*average);
	}
	/**
	 * Works in two passes, the mean and then the mean of the squared deviations, dividing by the
	 * count (not count - 1). For {2, 4}: mean 3, deviations 1 and 1, result 1.
	 */
	public static double stdev_p(List<Double> values){
		double sum = 0;
		double average = 0;
		for(double i : values){
			sum+=i;
		}	
		average = sum/values.size();

		double sumX = 0;
		List<Double> squared_deviations = new ArrayList<Double>();
		for(int i = 0;i<values.size();i++){
			 double fvalue = Math.pow((values.get(i)-average), 2);
			 squared_deviations.add(fvalue);
		}
		for(double i : squared_deviations){
			sumX+=i;
		}
		double AverageX  = sumX/values.size();
		double SquareRoot = Math.sqrt(AverageX);
		return SquareRoot;
	}
	/**
	 * The same deviation as stdev_p, scaled down by sqrt(values.size() * number_of_nodes) and
	 * subtracted from the mean. For {2, 4} with 2 nodes: 3 - 1/sqrt(4) = 2.5.
	 */
	public static double stdev(List<Double> values,int number_of_nodes){
		double sum = 0;
		double average = 0;
		for(double i : values){
			sum+=i;
		}	
		average = sum/values.size();

		double sumX = 0;
		List<Double> squared_deviations = new ArrayList<Double>();
		for(int i = 0;i<values.size();i++){
			 double fvalue = Math.pow((values.get(i)-average), 2);
			 squared_deviations.add(fvalue);
		}
		for(double i : squared_deviations){
			sumX+=i;
		}
		double AverageX  = sumX/values.size();
		double param = Math.sqrt(values.size()*number_of_nodes);
		double SquareRoot = Math.sqrt(AverageX)*(1.0/param);
		return average - SquareRoot;
	}
	public static double mean(List<Double> values){
		double sum = 0;
		double average = 0;
		for(double i : values){
			sum+=i;
		}	
		average = sum/values.size();
		return average;
	}
	public static double norm(List<Double> values){
		double fvalue = 0;
		for(int i = 0;i<values.size();i++){
			fvalue+=Math.pow(values.get(i), 2);
		}
		return Math.sqrt(fvalue);
	}
	/**
	 * Returns the original indices joined by spaces, in ascending order of value. Equal values
	 * share one TreeMap key that keeps all their indices, in index order.
	 */
	public static String getOrderArray(double[] array){
		// Keys are compared with Double.compareTo, so -0.0 is a separate key that sorts before
		// 0.0, and NaN sorts after every number.
		Map<Double, List<Integer>> map = new TreeMap<Double, List<Integer>>();
		for(int i = 0;i<array.length;i++){
			if (!map.containsKey(array[i]))
				map.put(array[i], new ArrayList<Integer>());
			map.get(array[i]).add(i);
		}
		Collection<List<Integer>> indices = map.values();
		// Every index is followed by a space: {0.3, 0.1, 0.3} yields "1 0 2 ".
		String result= "";
		for (List<Integer> tied : indices)
		for (int elem : tied){
			result+=elem+" ";
		}
		return result;
	}
	/**
	 * Array form of the method above, with every index in it. A null input returns null.
	 */
	public static int[] getOrderArray(double[] array,boolean check){
		if(array ==null) return null;
		Map<Double, List<Integer>> map = new TreeMap<Double, List<Integer>>();
		for(int i = 0;i<array.length;i++){
			if (!map.containsKey(array[i]))
				map.put(array[i], new ArrayList<Integer>());
			map.get(array[i]).add(i);
		}
		Collection<List<Integer>> indices = map.values();
		int[] result= new int[array.length];
		int count=0;
		for (List<Integer> tied : indices)
		for (int elem : tied){
			result[count] = elem;
			count++;
		}
		return result;
	}
	/**
	 * Scores the common prefix. Matching characters are counted up to the shorter length, and the
	 * first mismatch returns at once. "abcd" against "abxy" gives 2/4 = 0.5, and an empty string
	 * makes size 0 and the result NaN.
	 */
	public static double checkSimilarity(String s1,String s2){
		double same=0.0;
		int size = (s2.length()>s1.length()?s1.length():s2.length());
		for(int i =0;i<size;i++){
			if(s1.charAt(i)==s2.charAt(i)){
				same+=1;
			}else{
				return same/size;
			}
		}
		return same/size;
	}
	/**
	 * Compares every position without stopping. A match at index i adds 1 + (size/2 - i)/size,
	 * with integer size/2, so early matches weigh more. For size 4, index 0 adds 1.5 and index 3
	 * adds 0.75, and four matches give 4.5/4 = 1.125, above 1.
	 */
	public static double checkSimilarity(int[] s1,int[] s2){
		if(s1==null||s2==null) return 0;
		double same=0.0;
		int size = (s2.length>s1.length?s1.length:s2.length);
		for(int i =0;i<size;i++){
			if(s1[i]==s2[i]){
				same+=1+(1.0*(size/2-i)/size);
			}
		}
		return same/size;
	}
	public static void main(String[] args){
		double[] values = new double[]{0.390944418,0.00101804,0.349672728,0.391,0.390945995, 0.4179358, 0.00103988, 0.495, 0.000334, 0.332980337, 0.384493147, 0.297827869, 0.332980925, 0.33298168, 0.355969793, 0.000886, 0.421192211, 0.355972389, 0.000285, 0.414883898, 0.00108038, 0.479068593, 0.001249172, 0.415, 0.002004258, 0.001103557, 0.443531333, 0.479068462, 0.346013849, 0.399542974, 0.309485444, 0.39954399, 0.001041812, 0.369903159, 0.00092, 0.437678512, 0.369905856, 0.000296, 0.001265986, 0.363936481, 0.281904703, 0.398673454, 0.315178325, 0.00152, 0.630355291, 0.363937307, 0.338014927, 0.3903066, 0.302330961, 0.338015524, 0.33801629, 0.361351979, 0.000899, 0.361354614, 0.390307485, 0.338, 0.390519128, 0.427793359, 0.390520121, 0.338199579, 0.36154874, 0.0009, 0.390520014, 0.001942405, 0.001259263, 0.432527044, 0.558390013, 0.001456003, 0.483579936, 0.002336111, 0.001286278, 0.516968697, 0.000413, 0.310798178, 0.000809, 0.277987463, 0.358880271, 0.310798727, 0.310799432, 0.332256145, 0.000827, 0.39313364, 0.332258568, 0.358880173, 0.001300266, 0.000843, 0.289538034, 0.409468615, 0.323712629, 0.323713363, 0.001563817, 0.647423863, 0.346064142, 0.000277, 0.001784466, 0.512985437, 0.397357821, 0.56194882, 0.001337614, 0.00214616, 0.00118169, 0.5129866, 0.324849119, 0.000846, 0.290555057, 0.410906903, 0.375104966, 0.324849694, 0.32485043, 0.347277184, 0.000864, 0.410906903, 0.000278};

		    double sum = 0;
		    double average = 0;
		    for(double i : values){
		    	sum+=i;
		    }	
		    average = sum/values.length;
		System.out.println("Average: "+ average);
		    double sumX = 0;
		    // Slots past the sample stay 0 and add nothing to sumX, which holds while the sample
		    // has at most 2000 values.
		    double[] squared_deviations = new double[2000];
		    for(int i = 0;i<values.length;i++){
		    	 double fvalue = Math.pow((values[i]-average), 2);
		    	 squared_deviations[i] = fvalue;
		    	 System.out.println("test: "+ fvalue);
		    }
		    for(double i : squared_deviations){
		    	sumX+=i;
		    }
		    Double AverageX  = sumX/values.length;
		   System.out.println("E(X1-x1_average)^2/AverageX: "+AverageX);
		    double SquareRoot = Math.sqrt(AverageX);
		    System.out.println("Standard Deviation: "+SquareRoot);
	}
}
