package Calculating.ApplyIdea;

import Calculating.Math.Exponentiation;

import Connection.FileSystemConnectionOnGraph;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * <i>Algorithm_directed_CheckCorrect</i> runs link analysis on a directed graph step by step to check the result
 */
public class Algorithm_directed_CheckCorrect {
    private static double auth_division[];
    private static double hub_division[];

    /**
     * The first argument is the file and the second is the pass count for the extended run. The
     * original run is fixed at 4 passes.
     */
    public static void main(String[] args) {
        // decode the input argument list
        String filename = "./data_samp/random/05_edges_o_ad.txt";
        int loop_times = 10000;
        if (args.length != 0) {
            filename = args[0];
            if (args.length > 1) {
                loop_times = Integer.parseInt(args[1]); // setting
            }
        }        
        System.out.println("------------------------------------------");
        executeFromTextFileOriginalHITS(filename, 4);
        System.out.println("------------------------------------------");

        executeFromTextFileExtendedHITS(filename, loop_times);
    }

    /**
     * This method will run HITS algorithm.
     *
     * @param filename
     * the file of the original matrix for HITS algorithm. this file is in text file format.
     * @param times
     * the value of times be looped
     */
    public static void executeFromTextFileExtendedHITS(String filename, int times) {
        // load the original matrix
        double array[][] = FileSystemConnectionOnGraph.readFileToMatrix(filename);

        Matrix Graph = new Matrix(array);
        double array_Auth[][] = new double[Graph.getColumnDimension()][1]; // N*1
        for (int i = 0; i < Graph.getColumnDimension(); i++) {
            array_Auth[i][0] = 1;
        } // N*1
        Matrix Authority = new Matrix(array_Auth); // N*1
        double array_Hub[][] = new double[1][Graph.getRowDimension()]; // 1*N
        for (int i = 0; i < Graph.getRowDimension(); i++) {
            array_Hub[0][i] = 1;
        } // 1*N
        Matrix Hub = new Matrix(array_Hub); // 1*N

        // HITS algorithm to be executed
        // print initial HITS values
        Graph.print(0, 2);
        Authority.transpose().print(0, 1);
        Hub.print(0, 1);

        // One scanner for every pause, as each scanner reads ahead of the line it returns.
        Scanner s = new Scanner(System.in);
        for (int count = 0; count < times; count++) {
            // create pause to validate result
            s.nextLine();

            // ^^^^^^^^ normalization node vaule = node value / sum of all nodes (visit rate for one node
            calculateNodeSum(array);
            // Authority comes first here, and both vectors are normalised only after both are
            // computed. Hub is therefore built from the unnormalised authority, and its own
            // normalisation removes that scale.
            Authority = Graph.times(Hub.transpose()); // O * H!
            double Authority_normalise = 0.0;
            for (int i = 0; i < Authority.getRowDimension(); i++) {
                Authority_normalise += (Authority.get(i, 0) * Authority.get(i, 0));
            }
            Hub = Authority.transpose().times(Graph); // A! * O
            double Hub_normalise = 0.0;
            for (int i = 0; i < Hub.getColumnDimension(); i++) {
                Hub_normalise += (Hub.get(0, i) * Hub.get(0, i));
            }
            Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
            Authority = Authority.times(Authority_normalise);
            Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
            Hub = Hub.times(Hub_normalise);

            // validate result and alter
            Authority.transpose().print(0, 2);
            Hub.print(0, 2);
            // Fixed at 0, so the comparisons below keep only positive weights.
            double stdev = 0;
            // ^^^^^^^^ calculate directed graph
            for (int i = 0; i < Graph.getColumnDimension(); i++) {
                for (int j = 0; j < Graph.getRowDimension(); j++) {
                    if (Graph.get(i, j) != 0) {
                        double new_weight;
                        // Same rule as the clamp: weight times (1 + hub share - authority share).
                        new_weight = Graph.get(i, j) * (1 + (hub_division[i] != 0 ? Hub.get(0, i) / hub_division[i] : 0) - (auth_division[j] != 0 ? Authority.get(j, 0) / auth_division[j] : 0));
                        Graph.set(i, j, new_weight > stdev ? new_weight : 0);
                    } else {
                        double new_weight;
                        // A zero entry becomes hub share minus authority share and is kept only if
                        // it is not below stdev.
                        new_weight = Graph.get(i, j) + (hub_division[i] != 0 ? Hub.get(0, i) / hub_division[i] : 0) - (auth_division[j] != 0 ? Authority.get(j, 0) / auth_division[j] : 0);
                        Graph.set(i, j, new_weight < stdev ? 0 : new_weight);
                    }
                }
            }
            Graph.print(0, 3);
            // ^^^^^^^^ normalizing edge values
            // each row
            for (int i = 0; i < Graph.getColumnDimension(); i++) {
                double sum = 0.0;
                for (int j = 0; j < Graph.getRowDimension(); j++) {
                    sum += (Graph.get(i, j) * Graph.get(i, j));
                }
                sum = Exponentiation.sqrt(sum);
                for (int j = 0; j < Graph.getRowDimension(); j++) {
                    Graph.set(i, j, (sum == 0 ? 0 : (Graph.get(i, j) / sum)));
                }
            }
            // each column
            for (int i = 0; i < Graph.getColumnDimension(); i++) {
                double sum = 0.0;
                for (int j = 0; j < Graph.getRowDimension(); j++) {
                    sum += (Graph.get(j, i) * Graph.get(j, i));
                }
                sum = Exponentiation.sqrt(sum);
                for (int j = 0; j < Graph.getRowDimension(); j++) {
                    Graph.set(j, i, (sum == 0 ? 0 : (Graph.get(j, i) / sum)));
                }
            }
            Graph.print(0, 3);
            // check result
            // check total sum of hubs rank = total sum of authority rank
            double sum1 = 0.0;
            double sum2 = 0.0;
            for (int i = 0; i < Hub.getColumnDimension(); i++) {
                sum1 += Exponentiation.spr(Hub.get(0, i));
            }
            for (int i = 0; i < Authority.getRowDimension(); i++) {
                sum2 += Exponentiation.spr(Authority.get(i, 0));
            }
            double check_sum = Math.abs(Exponentiation.sqrt(sum1) - Exponentiation.sqrt(sum2));
            if (check_sum == 0) {
                if (count >= Exponentiation.sqrt(Graph.getRowDimension())) {
                    // Once the two sums match and count has reached sqrt(N), the run ends at most
                    // nine passes later.
                    times = Math.min(times, count + 9);
                }
            }

            // ^^^^^^^^ setting new weight
            List<Double> list_of_edge_weight = new ArrayList<Double>();
            for (int i = 0; i < Graph.getColumnDimension(); i++) {
                for (int j = 0; j < Graph.getRowDimension(); j++) {
                    // Zero entries are excluded, so the threshold depends only on current edges.
                    if (Graph.get(i, j) != 0) { // only existing edges
                        list_of_edge_weight.add(Graph.get(i, j));
                    }
                }
            }
            // Any entry below this threshold is removed before the next pass.
            double edge_stdev = Exponentiation.stdev1(list_of_edge_weight); // setting standard deviation
            for (int i = 0; i < Graph.getColumnDimension(); i++) {
                for (int j = 0; j < Graph.getRowDimension(); j++) {
                    Graph.set(i, j, (Graph.get(i, j) >= edge_stdev ? Graph.get(i, j) : 0)); // setting limit for weighted edge
                }
            }
            System.out.println("edge_stdev: " + edge_stdev);
            Graph.print(0, 3);
            System.out.println("-----");
        }
        Graph.print(0, 2);
        Authority.transpose().print(0, 4);
        Hub.print(0, 4);
        // ^^^^^^^^ output edges in node-edge style w/ weight
        for (int i = 0; i < Graph.getColumnDimension(); i++) {
            for (int j = 0; j < Graph.getRowDimension(); j++) {
                // Reads column i, row j, so each line prints the column index first, then the row
                // index, then the weight.
                if (Graph.get(j, i) != 0) {
                    System.out.println((i + 1) + "\t" + (j + 1) + "\t" + Graph.get(j, i));
                }
            }
        }
    }

    /**
     * This is the plain variant, with no edge reweighting. The Graph it prints is unchanged from
     * the file.
     */
    public static void executeFromTextFileOriginalHITS(String filename, int times) {
        // load the original matrix
        double array[][] = FileSystemConnectionOnGraph.readFileToMatrix(filename);

        Matrix Graph = new Matrix(array);
        double array_Auth[][] = new double[Graph.getColumnDimension()][1]; // N*1
        for (int i = 0; i < Graph.getColumnDimension(); i++) {
            array_Auth[i][0] = 1;
        } // N*1
        Matrix Authority = new Matrix(array_Auth); // N*1
        double array_Hub[][] = new double[1][Graph.getRowDimension()]; // 1*N
        for (int i = 0; i < Graph.getRowDimension(); i++) {
            array_Hub[0][i] = 1;
        } // 1*N
        Matrix Hub = new Matrix(array_Hub); // 1*N

        // HITS algorithm to be executed
        // print temp HITS values
        for (int count = 0; count < times; count++) {
            // Authority is computed and normalised before Hub is built from it.
            Authority = Graph.times(Hub.transpose()); // O * H!
            double Authority_normalise = 0.0;
            for (int i = 0; i < Authority.getRowDimension(); i++) {
                Authority_normalise += (Authority.get(i, 0) * Authority.get(i, 0));
            }
            Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
            Authority = Authority.times(Authority_normalise);
            Hub = Authority.transpose().times(Graph); // A! * O
            double Hub_normalise = 0.0;
            for (int i = 0; i < Hub.getColumnDimension(); i++) {
                Hub_normalise += (Hub.get(0, i) * Hub.get(0, i));
            }
            Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
            Hub = Hub.times(Hub_normalise);
            // validate result
            Authority.transpose().print(0, 2);
            Hub.print(0, 2);
        }
        Graph.print(0, 2);
        Authority.transpose().print(0, 4);
        Hub.print(0, 4);

        for (int i = 0; i < Graph.getColumnDimension(); i++) {
            for (int j = 0; j < Graph.getRowDimension(); j++) {
                // Prints in the same column-first order as the extended output, without weights.
                if (Graph.get(j, i) != 0) {
                    System.out.println((i + 1) + "\t" + (j + 1));
                }
            }
        }
    }

    public static void calculateNodeSum(double[][] array_graph) {
        Matrix Graph = new Matrix(array_graph);
        auth_division = new double[Graph.getColumnDimension()];
        hub_division = new double[Graph.getColumnDimension()];

        for (int i = 0; i < Graph.getColumnDimension(); i++) {
            auth_division[i] = 0.0;
            for (int j = 0; j < Graph.getRowDimension(); j++) {
                auth_division[i] += Graph.get(i, j);
            }
        }
        for (int i = 0; i < Graph.getRowDimension(); i++) {
            hub_division[i] = 0.0;
            for (int j = 0; j < Graph.getColumnDimension(); j++) {
                hub_division[i] += Graph.get(j, i);
            }
        }
    }
}
