#!/usr/bin/env python3
"""Lists the activities, services and receivers that the build compiles and the manifest lacks.

Usage: tools/manifest-components.py   (after a build: reads target/app-src)
Follows `extends` (Java) and `: Base(` (Kotlin) chains by simple name to the Android bases.
Prints one manifest line each; abstract classes are left out.
"""
import os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "target", "app-src")
BASES = {"Activity": "activity", "AppCompatActivity": "activity", "FragmentActivity": "activity",
         "ComponentActivity": "activity", "Service": "service", "IntentService": "service",
         "BroadcastReceiver": "receiver"}
JAVA = re.compile(r"^\s*public\s+(abstract\s+)?(?:final\s+)?class\s+(\w+)(?:<[^>{]*>)?\s+extends\s+([\w.]+)", re.M)
KT = re.compile(r"^\s*(?:open\s+|abstract\s+)*class\s+(\w+)[^:{\n]*:\s*([\w.]+)\s*\(", re.M)
PKG = re.compile(r"^\s*package\s+([\w.]+)", re.M)

classes = {}  # simple name -> (fqn, super simple name, abstract)
for d, _, files in os.walk(SRC):
    for f in files:
        if not f.endswith((".java", ".kt")):
            continue
        text = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
        pkg = PKG.search(text)
        pkg = pkg.group(1) if pkg else ""
        if f.endswith(".java"):
            for m in JAVA.finditer(text):
                classes.setdefault(m.group(2), (pkg + "." + m.group(2), m.group(3).split(".")[-1], bool(m.group(1))))
        else:
            for m in KT.finditer(text):
                abstract = "abstract class " + m.group(1) in text
                classes.setdefault(m.group(1), (pkg + "." + m.group(1), m.group(2).split(".")[-1], abstract))


def kind(name, seen=()):
    if name in BASES:
        return BASES[name]
    if name in classes and name not in seen:
        return kind(classes[name][1], seen + (name,))
    return None


manifest = open(os.path.join(ROOT, "src", "main", "AndroidManifest.xml")).read()
for name, (fqn, sup, abstract) in sorted(classes.items(), key=lambda x: x[1][0]):
    k = kind(sup)
    if k and not abstract and ('"' + fqn + '"') not in manifest and ('"' + fqn.replace("com.pelbelor.enteacher.aphone", "") + '"') not in manifest:
        print(f'    <{k} android:name="{fqn}"/>')
