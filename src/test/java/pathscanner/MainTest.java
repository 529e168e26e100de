package pathscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import exceptions.EncryptedException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs pathscanner.Main as FLScanner does, on temp copies of stubs/mod.
 */
public class MainTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private List<Object> told = new ArrayList<Object>();

	private File copyOfMod() throws IOException
	{
		Path to = tmp.newFolder().toPath();
		Path from = Paths.get("stubs/mod");
		try(Stream<Path> files = Files.walk(from))
		{
			for(Path p : (Iterable<Path>) files::iterator)
			{
				if(!Files.isDirectory(p))
				{
					Path target = to.resolve(from.relativize(p).toString());
					Files.createDirectories(target.getParent());
					Files.copy(p, target);
				}
			}
		}
		return to.toFile();
	}

	private void run(File dir, boolean keepLong) throws Exception
	{
		Main main = new Main((o, arg) -> told.add(arg));
		main.initialise(dir);
		main.constructPaths(keepLong);
	}

	private String read(File dir, String name) throws IOException
	{
		return new String(Files.readAllBytes(new File(dir, "Data/Universe/"+name).toPath()));
	}

	private void edit(File dir, String name, String from, String to) throws IOException
	{
		Path p = new File(dir, name).toPath();
		Files.write(p, new String(Files.readAllBytes(p)).replace(from, to).getBytes());
	}

	private boolean errorContains(String text)
	{
		for(Object o : told)
		{
			if(o instanceof Errors&&((Errors) o).getErrors().contains(text))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void processWritesTheThreePathFiles() throws Exception
	{
		File dir = copyOfMod();
		run(dir, false);
		String legal = read(dir, "shortest_legal_path.ini");
		String illegal = read(dir, "shortest_illegal_path.ini");
		String shortest = read(dir, "systems_shortest_path.ini");
		assertTrue(legal.contains("Path = li01, li02, li01, li02\r\n"));
		assertTrue(legal.contains("Path = li01, li03, li01, li02, li03\r\n"));
		// Br01 is joined by gates only through the two locked ones.
		assertFalse(legal.contains("br01"));
		assertTrue(shortest.contains("Path = li01, li03, li01, li03\r\n"));
		assertTrue(shortest.contains("Path = li01, br01, li01, li03, br01\r\n"));
		assertTrue(shortest.contains("Path = br01, li01, br01, li03, li01\r\n"));
		assertTrue(illegal.contains("Path = li03, br01, li03, br01\r\n"));
		assertFalse(illegal.contains("li02"));
		assertTrue(told.contains("Path Generation Completed, 34 paths made!"));
		assertTrue(told.get(told.size()-1) instanceof Finished);
		assertFalse(told.stream().anyMatch(o -> o instanceof Errors));
	}

	@Test(expected = Exception.class)
	public void initialiseRefusesAFolderWithoutUniverseIni() throws Exception
	{
		new Main((o, arg) -> told.add(arg)).initialise(tmp.newFolder());
	}

	@Test
	public void aSecondRunKeepsTheFirstRunsFilesAsOld() throws Exception
	{
		File dir = copyOfMod();
		run(dir, false);
		String first = read(dir, "shortest_legal_path.ini");
		edit(dir, "Data/Universe/systems/li02/li02.ini", "goto = Li03", "goto = Li01");
		run(dir, false);
		assertEquals(first, read(dir, "shortest_legal_path_old.ini"));
		assertFalse(first.equals(read(dir, "shortest_legal_path.ini")));
		assertTrue(new File(dir, "Data/Universe/shortest_illegal_path_old.ini").exists());
		assertTrue(new File(dir, "Data/Universe/systems_shortest_path_old.ini").exists());
	}

	@Test
	public void keepLongPathsDecidesWhetherALongLegalPathIsWritten() throws Exception
	{
		// A chain s1 - s2 - ... - s11: the path s1 -> s11 has 13 entries.
		File dir = tmp.newFolder();
		new File(dir, "Data/Solar").mkdirs();
		Files.write(new File(dir, "Data/Solar/SolarArch.ini").toPath(), "[Solar]\nnickname = jumpgate\ntype = JUMP_GATE\n".getBytes());
		StringBuilder universe = new StringBuilder();
		for(int i = 1; i<=11; i++)
		{
			universe.append("[System]\nnickname = s"+i+"\nfile = systems\\s"+i+".ini\n");
			StringBuilder system = new StringBuilder();
			for(int j = i-1; j<=i+1; j += 2)
			{
				if(j>=1&&j<=11)
				{
					system.append("[Object]\nnickname = s"+i+"_to_s"+j+"\narchetype = jumpgate\ngoto = s"+j+", s"+j+"_to_s"+i+", tunnel\n");
				}
			}
			new File(dir, "Data/Universe/systems").mkdirs();
			Files.write(new File(dir, "Data/Universe/systems/s"+i+".ini").toPath(), system.toString().getBytes());
		}
		Files.write(new File(dir, "Data/Universe/universe.ini").toPath(), universe.toString().getBytes());

		run(dir, false);
		assertTrue(read(dir, "shortest_legal_path.ini").contains("Path = s1, s10,"));
		assertFalse(read(dir, "shortest_legal_path.ini").contains("Path = s1, s11,"));
		assertTrue(errorContains("s1 ->  s11 is too long and has not been written!"));

		run(dir, true);
		assertTrue(read(dir, "shortest_legal_path.ini").contains("Path = s1, s11, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11\r\n"));
		assertTrue(errorContains("s1 ->  s11 has been written but contains too many jumps!"));
	}

	@Test
	public void errorsReachTheObserverAndTheRunCompletes() throws Exception
	{
		File dir = copyOfMod();
		edit(dir, "Data/Universe/systems/li02/li02.ini", "Li01_to_Li02", "Li01_to_Nowhere");
		edit(dir, "Data/Universe/systems/li02/li02.ini", "goto = Li03", "goto = Xx99");
		edit(dir, "Data/initialworld.ini", "locked_gate", ";locked_gate");
		new File(dir, "Data/Universe/systems/br01/br01.ini").delete();
		run(dir, false);
		assertTrue(errorContains("li02.ini has error near line 6, system li01 does not contain object li01_to_nowhere"));
		assertTrue(errorContains("li02.ini has error near line 11 due to unknown system link!"));
		// Br01's file is missing, so the gate and the hole that lead there link nothing.
		assertTrue(errorContains("br01 not found"));
		assertTrue(errorContains("system br01 does not contain object br01_to_li01"));
		assertTrue(errorContains("system br01 does not contain object br01_to_li03_hole"));
		assertTrue(told.get(told.size()-1) instanceof Finished);
		assertTrue(read(dir, "shortest_legal_path.ini").contains("Path = li01, li02, li01, li02\r\n"));
		assertFalse(read(dir, "systems_shortest_path.ini").contains("br01"));
	}

	@Test
	public void aMissingFLHookIniKeepsTheInitialworldLocks() throws Exception
	{
		File dir = copyOfMod();
		new File(dir, "EXE/FLHook.ini").delete();
		run(dir, false);
		assertTrue(errorContains("WARNING: FLHook.ini not present, only initialworld.ini locked gates included"));
		String legal = read(dir, "shortest_legal_path.ini");
		assertFalse(legal.contains("Path = li01, br01"));
		assertTrue(legal.contains("Path = br01, li01, br01, li01\r\n"));
	}

	@Test(expected = EncryptedException.class)
	public void anEncryptedUniverseIniStopsTheRun() throws Exception
	{
		File dir = copyOfMod();
		Files.write(new File(dir, "Data/Universe/universe.ini").toPath(), "BINI\u0001\u0000".getBytes());
		run(dir, false);
	}

	@Test
	public void comparisonPrintsTheLinesThatDiffer() throws Exception
	{
		File original = tmp.newFile();
		File comparitor = tmp.newFile();
		Files.write(original.toPath(), "[SystemConnections]\nPath = a, b, a, b\nPath = a, c, a, c\n".getBytes());
		Files.write(comparitor.toPath(), "[SystemConnections]\nPath = a, b, a, b\nPath = a, d, a, d\n".getBytes());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			new Comparison(original, comparitor);
		}
		finally
		{
			System.setOut(out);
		}
		String nl = System.lineSeparator();
		assertEquals("path = a, c, a, c"+nl+"path = a, d, a, d"+nl, printed.toString());
	}
}
