/*
 * Lets tests wait for output printed on any thread: capture puts a PrintedLines in place of
 * System.out, each println(String) queues its line, and next takes the lines in order.
 */
package com.altevel.util;

import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for standard output, which it still prints to, and keeps each line printed with
 * println(String).
 */
public class PrintedLines extends PrintStream
{
	private final BlockingQueue<String> _lines = new LinkedBlockingQueue<String>();

	private PrintedLines(PrintStream out)
	{
		super(out, true);
	}

	public static PrintedLines capture()
	{
		PrintedLines lines = new PrintedLines(System.out);
		// The previous System.out is wrapped and not put back, so a later capture wraps this one.
		System.setOut(lines);
		return lines;
	}

	@Override
	public void println(String line)
	{
		_lines.add(line);
		super.println(line);
	}

	/**
	 * The next line that starts with the prefix, skipping others; null after 10 s without one
	 */
	public String next(String prefix) throws InterruptedException
	{
		String line;
		do
		{
			// The 10 s wait starts over after every skipped line.
			line = _lines.poll(10, TimeUnit.SECONDS);
		} while ((line != null) && (line.startsWith(prefix) == false));

		return line;
	}
}
