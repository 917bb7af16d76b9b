#!/usr/bin/env python3
"""Recomputes kept-out.txt: the first-commit sources that do not compile yet.

Usage: tools/kept-out-update.py [--fresh] [--trial]
Runs `mvn compile` repeatedly; each first-commit file (under src/main/java) that Kotlin or javac
reports an error in goes onto kept-out.txt, until the compile passes. With --fresh it starts
from an empty list, so files that compile again come off it. An error in a file that is not a
first-commit source (stubs/, new files) stops the run: such a file is to be fixed, not kept out.
--trial (only in a scratch copy of the tree) lets new files go onto the list too, to see which fail.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, "kept-out.txt")
HEADER = ("# Kept-out list: first-commit sources (Ant patterns relative to src/main/java) that do not\n"
          "# compile yet; both compilers skip them. Made by tools/kept-out-update.py; it only shrinks.\n")
ERR = re.compile(r"(?:file://)?(/[^\s:\[]+/target/app-src/([^\s:\[]+\.(?:java|kt)))")


def first_commit_files():
    out = subprocess.run(["git", "ls-tree", "-r", "--name-only", "b03a753", "src/main/java"],
                         cwd=ROOT, capture_output=True, text=True, check=True).stdout
    return {p[len("src/main/java/"):] for p in out.split()}


def read_list():
    if not os.path.exists(LIST):
        return set()
    return {l.strip() for l in open(LIST) if l.strip() and not l.startswith("#")}


def write_list(items):
    with open(LIST, "w") as f:
        f.write(HEADER)
        for p in sorted(items):
            f.write(p + "\n")


def main():
    first = first_commit_files()
    kept = set() if "--fresh" in sys.argv else read_list()
    trial = "--trial" in sys.argv  # in a scratch copy: new files may go onto the list too
    write_list(kept)
    # AAR classes are unpacked into target/classes; compiled app classes must not outlive a round,
    # or a kept-out class from an earlier round would still resolve: keep a clean copy to restore.
    classes, pristine = os.path.join(ROOT, "target", "classes"), os.path.join(ROOT, "target", "aar-classes")
    subprocess.run(["rm", "-rf", classes, pristine], check=True)
    r = subprocess.run(["mvn", "-q", "-B", "generate-sources"], cwd=ROOT, capture_output=True, text=True)
    if r.returncode != 0:
        print(r.stdout[-4000:], r.stderr[-4000:])
        return 1
    subprocess.run(["cp", "-a", classes, pristine], check=True)
    for rnd in range(1, 60):
        subprocess.run(["rm", "-rf", classes], check=True)
        subprocess.run(["cp", "-a", pristine, classes], check=True)
        cmd = ["mvn", "-q", "-B", "compile", "-Dexec.skip=true"]
        r = subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True)
        log = r.stdout + r.stderr
        os.makedirs(os.path.join(ROOT, "target"), exist_ok=True)
        with open(os.path.join(ROOT, "target", f"kept-out-round-{rnd}.log"), "w") as f:
            f.write(log)
        if r.returncode == 0:
            print(f"round {rnd}: compile passes; {len(kept)} kept out")
            return 0
        bad = {m.group(2) for line in log.splitlines() if "ERROR" in line or line.startswith("e: ")
               for m in [ERR.search(line)] if m}
        new = {b for b in bad if (b in first or trial) and b not in kept}
        foreign = sorted(b for b in bad if b not in first)
        if foreign and not trial:
            print("errors in files that are not first-commit sources (fix them):", *foreign, sep="\n  ")
            return 1
        if not new:
            print(log[-4000:])
            print("compile fails but no file to keep out")
            return 1
        kept |= new
        write_list(kept)
        print(f"round {rnd}: +{len(new)} kept out ({len(kept)} in all)", flush=True)
    return 1


if __name__ == "__main__":
    sys.exit(main())
