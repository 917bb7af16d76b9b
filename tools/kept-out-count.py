#!/usr/bin/env python3
"""Prints how many first-commit sources the build compiles: those still in src/main/java less kept-out.txt."""
import os, subprocess

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
first = subprocess.run(["git", "ls-tree", "-r", "--name-only", "b03a753", "src/main/java"], cwd=ROOT,
                       capture_output=True, text=True, check=True).stdout.split()
present = [p for p in first if os.path.exists(os.path.join(ROOT, p))]
kept = {l.strip() for l in open(os.path.join(ROOT, "kept-out.txt")) if l.strip() and not l.startswith("#")}
k = sum(1 for p in present if p[len("src/main/java/"):] in kept)
print(f"first-commit sources compiled: {len(present) - k} of {len(present)} ({k} kept out)")
